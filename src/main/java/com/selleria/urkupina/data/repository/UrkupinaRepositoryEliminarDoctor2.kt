package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

/**
 * Deletes the doctor in the cloud by name, then resends the active doctors. Exceptions are
 * swallowed.
 */
private suspend fun UrkupinaRepository.eliminarDoctor2(doctor: DoctorEntity) {
    try {
        CloudSyncManager.eliminarDoctorNube(doctor.nombre)
        val actuales = doctorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(null, null, actuales, null, null)
    } catch (_: Exception) {}
}
