/*
 * Each alias copies its capitalised constant when this file's class initialises, so both names
 * hold the same Color, and an edit in Color.kt carries over here.
 */
package com.selleria.urkupina.ui.theme

// Lower-case names used by some screens for the same colours (a file of their own: their JVM
// getters would clash with the capitalised ones in Color.kt)
val titanBgDark = TitanBgDark
val titanCardDark = TitanCardDark
val titanGold = TitanGold
val titanGoldBright = TitanGoldBright
val titanRed = TitanRed
val urkupinaBlue = UrkupinaBlue
val successGreen = SuccessGreen
val dangerRed = DangerRed
val warningAmber = WarningAmber
val qrPurple = QrPurple
val textSecondary = TextSecondary
