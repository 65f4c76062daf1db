/*
 * Top-level Color constants for the app's palette, each a packed ARGB literal set when the file's
 * class loads. Some entries share a value: TitanGold equals urkupinaGold, and DeepBlue equals
 * UrkupinaBlue. Changing one of a pair leaves its twin unchanged. Only some entries feed
 * TitanColorScheme in Theme.kt, and the rest are read by name elsewhere.
 */
package com.selleria.urkupina.ui.theme

import androidx.compose.ui.graphics.Color

// Titan palette (dark surfaces, gold accent)
val TitanBgDark = Color(0xFF0F172A)
val TitanCardDark = Color(0xFF1E293B)
val titanCardBorder = Color(0xFF334155)
val TitanGold = Color(0xFFD4AF37)
val TitanGoldBright = Color(0xFFFBBF24)
val TitanGoldPale = Color(0xFFFDE68A)
val TitanRed = Color(0xFFEF4444)
val TitanYellow = Color(0xFFFACC15)
val TitanAccentBlue = Color(0xFF38BDF8)
val TitanTextLight = Color(0xFFF1F5F9)
val TitanTextMuted = Color(0xFF94A3B8)
val TitleLight = Color(0xFFE2E8F0)
val DeepBlue = Color(0xFF0B3B73)

// Urkupina brand
val UrkupinaBlue = Color(0xFF0B3B73)
val urkupinaBlueLight = Color(0xFF0284C7)
val urkupinaGold = Color(0xFFD4AF37)
val urkupinaGoldDark = Color(0xFFA16207)

// States and surfaces
val SuccessGreen = Color(0xFF10B981)
val DangerRed = Color(0xFFF43F5E)
val WarningAmber = Color(0xFFF59E0B)
val QrPurple = Color(0xFF8B5CF6)
val backgroundLight = Color(0xFFF5F7FA)
val cardBackground = Color(0xFFFFFFFF)
val textPrimary = Color(0xFF1F2937)
val TextSecondary = Color(0xFF64748B)
val buttonSaldo = Color(0xFF059669)
