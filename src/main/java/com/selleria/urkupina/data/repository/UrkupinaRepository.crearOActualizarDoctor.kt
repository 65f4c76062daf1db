package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.crearOActualizarDoctor(doctor: DoctorEntity) {
    if (doctor.id == 0L) doctorDao.insert(doctor) else doctorDao.update(doctor)
    try {
        // Only the getActivosDirecto list is synced, and failures are dropped silently.
        val doctores = doctorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(doctores = doctores)
    } catch (e: Exception) {
        // Ignorar
    }
}
