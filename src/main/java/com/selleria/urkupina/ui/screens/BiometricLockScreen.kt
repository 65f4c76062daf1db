/*
 * Gates the app behind a lock screen that accepts either a typed password, compared with a string
 * resource, or a fingerprint through the AndroidX biometric prompt. A flag in private shared
 * preferences records that a fingerprint was linked. Once that flag is set, the prompt opens
 * automatically on first composition and the fingerprint button works without the password. A
 * correct password and a successful biometric read both end in onDesbloqueado; the screen keeps no
 * unlocked state itself.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.selleria.urkupina.R
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.dangerRed

/**
 * Pantalla de bloqueo: la contraseña de R.string.clave_acceso, o la huella cuando
 * "huella_vinculada" está en titan_auth_prefs y el equipo tiene biometría.
 */
@Composable
fun BiometricLockScreen(onDesbloqueado: () -> Unit) {
    val context = LocalContext.current
    // The expected password is read from resources and compared later as an exact, case-sensitive
    // string.
    val claveCorrecta = stringResource(R.string.clave_acceso)
    // Remembered so the preferences object is fetched only once for this composition.
    val prefs = remember { context.getSharedPreferences("titan_auth_prefs", Context.MODE_PRIVATE) }
    // Kept as MutableState holders rather than delegated properties, so mostrarContrasena can be
    // handed as a holder to the trailing icon helper.
    val contrasena = remember { mutableStateOf("") }
    val mostrarContrasena = remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // BiometricPrompt needs a FragmentActivity. Any other context type leaves this null, which
    // makes puedeHuella false and turns fingerprint off entirely.
    val activity = context as? FragmentActivity
    // Any result other than BIOMETRIC_SUCCESS, for example no enrolled biometric, hides the
    // fingerprint button and skips the automatic prompt.
    val puedeHuella = activity != null && BiometricManager.from(context)
        .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    // Read straight from preferences on each recomposition. It is not Compose state, so writing it
    // does not by itself trigger a recomposition.
    val huellaVinculada = prefs.getBoolean("huella_vinculada", false)

    // Al vincular, la huella se guarda para el equipo solo tras una lectura correcta.
    fun pedirHuella() {
        // The !! relies on puedeHuella being checked first, which is false whenever activity is
        // null; both call sites check it.
        BiometricPrompt(activity!!, ContextCompat.getMainExecutor(context), object : BiometricPrompt.AuthenticationCallback() {
            // Only success is overridden. Errors, failed reads and the negative button reach the
            // base callback's empty methods, so the password form stays usable.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // The flag is written before onDesbloqueado runs, so the fingerprint counts as
                // linked even if the caller leaves this screen at once.
                prefs.edit().putBoolean("huella_vinculada", true).apply()
                onDesbloqueado()
            }
        }).authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle("Consultorio Urkupina")
                .setSubtitle("Confirma tu huella para ingresar")
                .setNegativeButtonText("Usar contraseña")
                .build()
        )
    }

    // Keyed on Unit, so the automatic prompt is attempted once when this screen enters
    // composition, not after every recomposition.
    LaunchedEffect(Unit) {
        if (huellaVinculada && puedeHuella) pedirHuella()
    }

    // All children are centred as a group, both horizontally and vertically, with 16 dp between
    // them.
    Column(
        modifier = Modifier.fillMaxSize().background(TitanBgDark).padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        Image(painterResource(R.drawable.logo_titan), contentDescription = null, modifier = Modifier.size(96.dp))
        Text("ACCESO RESTRINGIDO", color = TitanGold, fontWeight = FontWeight.Black, fontSize = 20.sp)
        // Any edit clears the error, so a stale message disappears as soon as the user retypes.
        OutlinedTextField(
            value = contrasena.value,
            onValueChange = {
                contrasena.value = it
                error = null
            },
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = if (mostrarContrasena.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = { BiometricLockScreenTrailingIcon(mostrarContrasena)() },
            modifier = Modifier.fillMaxWidth()
        )
        // The error line exists only while error is non-null, so the layout shifts when a message
        // appears.
        error?.let { Text(it, color = dangerRed, fontSize = 13.sp) }
        // A correct password unlocks without touching the fingerprint flag, and a wrong one only
        // sets the error text.
        Button(
            onClick = {
                if (contrasena.value == claveCorrecta) onDesbloqueado() else error = "Contraseña incorrecta"
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = TitanBgDark)
        ) { Text("INGRESAR", fontWeight = FontWeight.Bold) }
        // The button is shown only when the device can use biometrics and a FragmentActivity is
        // present, so the saved flag alone never shows it.
        if (puedeHuella) {
            // Vincular pide antes la contraseña correcta; ya vinculada, la huella basta.
            OutlinedButton(
                onClick = {
                    if (huellaVinculada || contrasena.value == claveCorrecta) pedirHuella() else error = "Escribe la contraseña para vincular tu huella"
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Icon(Icons.Default.Fingerprint, contentDescription = null)
                // Leading spaces separate the text from the icon, since no Spacer sits between
                // them.
                Text(if (huellaVinculada) "  Ingresar con huella" else "  Vincular huella")
            }
        }
    }
}
