/*
 * Deletes a doctor from Room and then from the cloud.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

/**
 * Deletes the doctor locally and in the cloud by name, then resends the active doctors. Cloud
 * exceptions are swallowed.
 */
suspend fun UrkupinaRepository.eliminarDoctor(doctor: DoctorEntity) {
    // This runs before the try, so a Room failure propagates and no cloud call is made.
    doctorDao.delete(doctor)
    try {
        CloudSyncManager.eliminarDoctorNube(doctor.nombre)
        // The list is read after the delete, so the resent set no longer holds this doctor.
        val actuales = doctorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(doctores = actuales)
    } catch (_: Exception) {}
}
