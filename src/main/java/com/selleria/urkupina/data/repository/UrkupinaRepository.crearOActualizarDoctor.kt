package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.crearOActualizarDoctor(doctor: DoctorEntity) {
    // The cloud knows a doctor by name: a rename takes the old name off it.
    val nombreAnterior = doctorDao.getById(doctor.id)?.nombre?.takeIf { it != doctor.nombre }
    if (doctor.id == 0L) doctorDao.insert(doctor) else doctorDao.update(doctor)
    try {
        nombreAnterior?.let { CloudSyncManager.eliminarDoctorNube(it) }
        // Only the getActivosDirecto list is synced, and failures are dropped silently.
        val doctores = doctorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(doctores = doctores)
    } catch (e: Exception) {
        // Ignorar
    }
}
