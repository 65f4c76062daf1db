#!/usr/bin/env python3
"""Stand-in for the app's three outside servers: the sync server, the pharmacy server and the
update server. Not the real services: a small program, Python 3
standard library only, that keeps real state in memory while it runs.

    python3 stubs/server.py --port 0     # binds 127.0.0.1, prints "PORT <n>" first, serves until killed

Point the app at it with ServidorConfig.servidorBase = "http://127.0.0.1:<n>".

1. Sync  /api/sistemacontable/sync
   GET -> {"data": {liquidaciones, tramitadores, doctores, transacciones, recordatorios,
                    deleted_liquidaciones, deleted_tramitadores, deleted_doctores,
                    deleted_transacciones, deleted_recordatorios}}
   DELETE -> wipes everything.
   POST without "action" -> upsert of each array present (bulk push). Natural keys:
     liquidaciones (sucursal_id, fecha), tramitadores / doctores nombre, transacciones
     (fecha_timestamp, sucursal_id) (the server assigns "id"), recordatorios id (assigned if missing).
   POST {"action": ...}: SAVE_TRAMITADOR {tramitador}, SAVE_RECORDATORIO {recordatorio},
     UPDATE_TRANSACCION {id, fecha_timestamp, transaccion}, DELETE_TRANSACCION {id?, fecha_timestamp},
     DELETE_DOCTOR {nombre}, DELETE_TRAMITADOR {nombre}, DELETE_RECORDATORIO {id},
     DELETE_LIQUIDACION {id?, sucursal_id, fecha}, DELETE_LIQUIDACIONES_SUCURSAL {sucursal_id}.
   Deleted-list entries: deleted_doctores / deleted_tramitadores hold names, deleted_recordatorios
   ids (numbers), deleted_liquidaciones the string "sucursal_id|fecha" (e.g. "quillacollo|2024-05-01"),
   deleted_transacciones the fecha_timestamp as a string (e.g. "1714536000000").
   Saving a row again under a deleted key takes the key off its deleted list.

2. Pharmacy  /farmacia/api/...  productos, inventario/ingreso, lotes/alertas, pos/en-vivo, pedidos.
   Sales come only from a data file: --ventas FILE, default stubs/ventas.json ({"ventas": [...]}).

3. Updates  /api/sistemacontable/app/version   GET -> {versionCode, versionName, downloadUrl,
   releaseNotes} (versionCode 0 when nothing is published); PUT/POST {versionCode, versionName,
   releaseNotes} publishes a release; GET /api/sistemacontable/app/download/<file> serves its bytes.
"""
import argparse
import json
import os
import re
import sys
import threading
from datetime import date, datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LA_PAZ = timezone(timedelta(hours=-4))  # America/La_Paz keeps UTC-4 all year
LOCK = threading.Lock()
COLECCIONES = ["liquidaciones", "tramitadores", "doctores", "transacciones", "recordatorios"]


class HttpError(Exception):
    def __init__(self, code, texto):
        super().__init__(texto)
        self.code, self.texto = code, texto


def ahora():
    return datetime.now(LA_PAZ).strftime("%Y-%m-%d %H:%M:%S")


# ── 1. Sync ──────────────────────────────────────────────────────────────────

class Sync:
    def __init__(self):
        self.datos = {n: [] for n in COLECCIONES}
        self.datos.update({"deleted_" + n: [] for n in COLECCIONES})
        self.siguiente = {"transacciones": 1, "recordatorios": 1}

    def clave(self, coleccion, fila):
        if coleccion == "liquidaciones":
            if not fila.get("fecha") and fila.get("fecha_timestamp"):
                fila["fecha"] = datetime.fromtimestamp(fila["fecha_timestamp"] / 1000, LA_PAZ).strftime("%Y-%m-%d")
            return "%s|%s" % (fila.get("sucursal_id"), fila.get("fecha"))
        if coleccion in ("tramitadores", "doctores"):
            return fila.get("nombre")
        if coleccion == "transacciones":
            return str(fila.get("fecha_timestamp"))
        return fila.get("id")

    def buscar(self, coleccion, fila):
        k = self.clave(coleccion, fila)
        for f in self.datos[coleccion]:
            if self.clave(coleccion, f) == k and (coleccion != "transacciones"
                                                  or f.get("sucursal_id") == fila.get("sucursal_id")):
                return f
        return None

    def nuevo_id(self, coleccion, pedido=None):
        if pedido is not None and pedido > 0:
            self.siguiente[coleccion] = max(self.siguiente[coleccion], pedido + 1)
            return pedido
        self.siguiente[coleccion] += 1
        return self.siguiente[coleccion] - 1

    def guardar(self, coleccion, fila):
        fila = dict(fila)
        if coleccion == "recordatorios":
            fila["id"] = self.nuevo_id("recordatorios", fila.get("id"))
        actual = self.buscar(coleccion, fila)
        if actual is None:
            if coleccion == "transacciones":
                fila["id"] = self.nuevo_id("transacciones")
            self.datos[coleccion].append(fila)
            actual = fila
        else:
            if coleccion == "transacciones":
                fila.pop("id", None)
            actual.update(fila)
        borrados = self.datos["deleted_" + coleccion]
        k = self.clave(coleccion, actual)
        if k in borrados:
            borrados.remove(k)
        return actual

    def borrar(self, coleccion, condicion):
        filas = [f for f in self.datos[coleccion] if condicion(f)]
        for f in filas:
            self.datos[coleccion].remove(f)
            self.marcar_borrado(coleccion, self.clave(coleccion, f))
        return filas

    def marcar_borrado(self, coleccion, k):
        if k not in self.datos["deleted_" + coleccion]:
            self.datos["deleted_" + coleccion].append(k)

    def post(self, body):
        accion = body.get("action")
        if accion is None:
            for n in COLECCIONES:
                for fila in body.get(n) or []:
                    self.guardar(n, fila)
            return {"ok": True}
        if accion == "SAVE_TRAMITADOR":
            return {"ok": True, "tramitador": self.guardar("tramitadores", body["tramitador"])}
        if accion == "SAVE_RECORDATORIO":
            return {"ok": True, "recordatorio": self.guardar("recordatorios", body["recordatorio"])}
        if accion == "UPDATE_TRANSACCION":
            return {"ok": True, "transaccion": self.actualizar_transaccion(body)}
        if accion == "DELETE_TRANSACCION":
            ts = body["fecha_timestamp"]
            filas = [f for f in self.datos["transacciones"] if f.get("fecha_timestamp") == ts]
            if len(filas) > 1 and any(f["id"] == body.get("id") for f in filas):
                filas = [f for f in filas if f["id"] == body.get("id")]
            self.borrar("transacciones", lambda f: f in filas)
            self.marcar_borrado("transacciones", str(ts))
        elif accion == "DELETE_DOCTOR":
            self.borrar("doctores", lambda f: f.get("nombre") == body["nombre"])
            self.marcar_borrado("doctores", body["nombre"])
        elif accion == "DELETE_TRAMITADOR":
            self.borrar("tramitadores", lambda f: f.get("nombre") == body["nombre"])
            self.marcar_borrado("tramitadores", body["nombre"])
        elif accion == "DELETE_RECORDATORIO":
            self.borrar("recordatorios", lambda f: f.get("id") == body["id"])
            self.marcar_borrado("recordatorios", body["id"])
        elif accion == "DELETE_LIQUIDACION":
            k = "%s|%s" % (body["sucursal_id"], body["fecha"])
            self.borrar("liquidaciones", lambda f: self.clave("liquidaciones", f) == k)
            self.marcar_borrado("liquidaciones", k)
        elif accion == "DELETE_LIQUIDACIONES_SUCURSAL":
            self.borrar("liquidaciones", lambda f: f.get("sucursal_id") == body["sucursal_id"])
        else:
            raise HttpError(400, "Acción desconocida: %s" % accion)
        return {"ok": True}

    def actualizar_transaccion(self, body):
        """Matches the row by id and fecha_timestamp, else by fecha_timestamp, else by id (the
        device's ids may differ from the ones given here)."""
        tx = dict(body["transaccion"])
        ts, i = body.get("fecha_timestamp", tx.get("fecha_timestamp")), body.get("id", tx.get("id"))
        filas = self.datos["transacciones"]
        fila = (next((f for f in filas if f["id"] == i and f.get("fecha_timestamp") == ts), None)
                or next((f for f in filas if f.get("fecha_timestamp") == ts), None)
                or next((f for f in filas if f["id"] == i), None))
        tx.pop("id", None)
        if fila is None:
            return self.guardar("transacciones", tx)
        fila.update(tx)
        return fila


# ── 2. Pharmacy ──────────────────────────────────────────────────────────────

class Farmacia:
    def __init__(self, ventas):
        self.productos, self.lotes, self.pedidos, self.ventas = [], [], [], ventas
        self.siguiente_item = 1

    def producto(self, pid):
        p = next((p for p in self.productos if p["id"] == pid), None)
        if p is None:
            raise HttpError(404, "Producto %s no existe" % pid)
        return p

    def pedido(self, pid):
        p = next((p for p in self.pedidos if p["id"] == pid), None)
        if p is None:
            raise HttpError(404, "Pedido %s no existe" % pid)
        return p

    def crear_producto(self, b):
        nombre = b.get("nombre_comercial") or b.get("nombre")
        if not nombre:
            raise HttpError(400, "Falta el nombre del producto")
        p = {"id": max([p["id"] for p in self.productos], default=0) + 1,
             "codigo_barras": b.get("codigo_barras", ""), "nombre_comercial": nombre,
             "principio_activo": b.get("principio_activo", ""), "concentracion": b.get("concentracion", ""),
             "forma_farmaceutica": b.get("forma_farmaceutica", ""),
             "accion_terapeutica": b.get("accion_terapeutica", b.get("categoria", "")),
             "laboratorio": b.get("laboratorio", ""), "categoria": b.get("categoria", ""),
             "precio_costo": b.get("precio_costo", 0.0), "precio_venta": b.get("precio_venta", 0.0),
             "stock_actual": 0.0, "stock_minimo": b.get("stock_minimo", 5.0),
             "requiere_receta": bool(b.get("requiere_receta", False))}
        self.productos.append(p)
        return p

    def ingreso(self, b):
        p = self.producto(b.get("producto_id"))
        cantidad = float(b.get("cantidad", 0))
        if cantidad <= 0:
            raise HttpError(400, "La cantidad debe ser mayor que cero")
        date.fromisoformat(b.get("fecha_vencimiento", ""))  # ValueError -> 400
        lote = dict(b, id=len(self.lotes) + 1, cantidad=cantidad, stock_actual=cantidad, fecha_registro=ahora())
        self.lotes.append(lote)
        p["stock_actual"] += cantidad
        return lote

    def alertas(self):
        hoy, lista = datetime.now(LA_PAZ).date(), []
        for lote in self.lotes:
            try:
                dias = (date.fromisoformat(lote["fecha_vencimiento"]) - hoy).days
            except ValueError:
                continue
            if lote["stock_actual"] <= 0 or dias > 90:
                continue
            p = self.producto(lote["producto_id"])
            lista.append({"id": lote["id"], "nombre_comercial": p["nombre_comercial"],
                          "numero_lote": lote.get("numero_lote", ""), "fecha_vencimiento": lote["fecha_vencimiento"],
                          "stock_actual": lote["stock_actual"], "dias_restantes": dias,
                          "nivel_alerta": "CRITICO_30_DIAS" if dias <= 30 else "PREVENTIVO_90_DIAS",
                          "laboratorio": p["laboratorio"],
                          "valor_lote": lote["stock_actual"] * float(lote.get("costo_unitario") or 0)})
        return sorted(lista, key=lambda a: a["dias_restantes"])

    def crear_pedido(self, b):
        items = b.get("items") or []
        if not items:
            raise HttpError(400, "El pedido no tiene items")
        pid = len(self.pedidos) + 1
        filas = []
        for it in items:
            p = self.producto(it.get("producto_id"))
            filas.append({"id": self.siguiente_item, "producto_id": p["id"], "nombre_producto": p["nombre_comercial"],
                          "cantidad_solicitada": float(it.get("cantidad_solicitada", 0)), "cantidad_enviada": None,
                          "numero_lote_enviado": None, "fecha_vencimiento_lote": None,
                          "costo_unitario": p["precio_costo"]})
            self.siguiente_item += 1
        pedido = {"id": pid, "numero_pedido": "PED-%05d" % pid, "solicitante": b.get("solicitante", ""),
                  "estado": "PENDIENTE", "fecha_creacion": ahora(), "fecha_envio": None, "fecha_recepcion": None,
                  "observaciones": b.get("observaciones", ""), "total_items": len(filas),
                  "total_estimado": sum(f["cantidad_solicitada"] * f["costo_unitario"] for f in filas),
                  "items": filas}
        self.pedidos.append(pedido)
        return pedido

    def cambiar_estado(self, pid, accion):
        pedido = self.pedido(pid)
        desde, hacia = ("PENDIENTE", "ENVIADO") if accion == "despachar" else ("ENVIADO", "RECIBIDO")
        if pedido["estado"] != desde:
            raise HttpError(409, "El pedido %s está %s: solo un pedido %s se puede %s"
                            % (pedido["numero_pedido"], pedido["estado"], desde, accion))
        pedido["estado"] = hacia
        for it in pedido["items"]:
            if accion == "despachar":
                it["cantidad_enviada"] = it["cantidad_solicitada"]
            else:
                self.producto(it["producto_id"])["stock_actual"] += it["cantidad_enviada"]
        pedido["fecha_envio" if accion == "despachar" else "fecha_recepcion"] = ahora()
        return pedido

    def atender(self, metodo, ruta, query, b):
        if ruta == "/productos":
            if metodo == "GET":
                return 200, {"productos": self.productos[:int(query.get("limit", 1000))]}
            if metodo == "POST":
                return 201, self.crear_producto(b)
        if ruta == "/inventario/ingreso" and metodo == "POST":
            return 201, self.ingreso(b)
        if ruta == "/lotes/alertas" and metodo == "GET":
            return 200, {"alertas": self.alertas()}
        if ruta == "/pos/en-vivo" and metodo == "GET":
            return 200, {"ventas": self.ventas[:int(query.get("limit", 50))]}
        if ruta == "/pedidos":
            if metodo == "GET":
                return 200, {"pedidos": self.pedidos[::-1]}
            if metodo == "POST":
                return 201, self.crear_pedido(b)
        m = re.fullmatch(r"/pedidos/(\d+)/(despachar|confirmar)", ruta)
        if m and metodo == "PUT":
            return 200, self.cambiar_estado(int(m.group(1)), m.group(2))
        raise HttpError(404, "No existe %s %s" % (metodo, ruta))


# ── 3. Updates ───────────────────────────────────────────────────────────────

class Actualizaciones:
    def __init__(self):
        self.version = None

    def archivo(self):
        return "app-%d.apk" % self.version["versionCode"]

    def contenido(self):
        """Deterministic bytes standing for the published release's file (64 KiB)."""
        semilla = self.version["versionCode"]
        return bytes((i * 31 + semilla) % 256 for i in range(64 * 1024))

    def publicar(self, b):
        if not isinstance(b.get("versionCode"), int) or b["versionCode"] <= 0:
            raise HttpError(400, "versionCode debe ser un entero positivo")
        self.version = {"versionCode": b["versionCode"], "versionName": str(b.get("versionName", "")),
                        "releaseNotes": str(b.get("releaseNotes", ""))}

    def registro(self, host):
        if self.version is None:
            return {"versionCode": 0, "versionName": "", "downloadUrl": "", "releaseNotes": ""}
        return dict(self.version, downloadUrl="http://%s/api/sistemacontable/app/download/%s" % (host, self.archivo()))


# ── HTTP ─────────────────────────────────────────────────────────────────────

class Handler(BaseHTTPRequestHandler):
    sync = farmacia = actualizaciones = None

    def log_message(self, *args):
        pass  # quiet: whoever starts it may read only the PORT line

    def responder(self, code, cuerpo, tipo):
        self.send_response(code)
        self.send_header("Content-Type", tipo)
        self.send_header("Content-Length", str(len(cuerpo)))
        self.end_headers()
        self.wfile.write(cuerpo)

    def cuerpo(self):
        n = int(self.headers.get("Content-Length") or 0)
        texto = self.rfile.read(n).decode("utf-8") if n else ""
        b = json.loads(texto) if texto.strip() else {}
        if not isinstance(b, dict):
            raise HttpError(400, "Se esperaba un objeto JSON")
        return b

    def atender(self):
        """JSON answers for dicts, the file's bytes for a download, plain text for errors."""
        ruta, _, q = self.path.partition("?")
        ruta = ruta.rstrip("/") or "/"
        query = dict(p.partition("=")[::2] for p in q.split("&") if p)
        try:
            b = self.cuerpo()
            with LOCK:
                code, r = self.despachar(self.command, ruta, query, b)
                if isinstance(r, bytes):
                    tipo = "application/vnd.android.package-archive"
                else:
                    r, tipo = json.dumps(r).encode("utf-8"), "application/json; charset=utf-8"
        except HttpError as e:
            code, r, tipo = e.code, e.texto.encode("utf-8"), "text/plain; charset=utf-8"
        except (KeyError, ValueError, TypeError, AttributeError) as e:
            code, r, tipo = 400, ("Solicitud inválida: %r" % e).encode("utf-8"), "text/plain; charset=utf-8"
        self.responder(code, r, tipo)

    def despachar(self, metodo, ruta, query, b):
        if ruta == "/api/sistemacontable/sync":
            if metodo == "GET":
                return 200, {"data": self.sync.datos}
            if metodo == "DELETE":
                Handler.sync = Sync()
                return 200, {"ok": True}
            if metodo == "POST":
                return 200, self.sync.post(b)
        if ruta.startswith("/farmacia/api/"):
            return self.farmacia.atender(metodo, ruta[len("/farmacia/api"):], query, b)
        if ruta == "/api/sistemacontable/app/version":
            if metodo in ("PUT", "POST"):
                self.actualizaciones.publicar(b)
            if metodo in ("GET", "PUT", "POST"):
                return 200, self.actualizaciones.registro(self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        a = self.actualizaciones
        if metodo == "GET" and a.version and ruta == "/api/sistemacontable/app/download/" + a.archivo():
            return 200, a.contenido()
        raise HttpError(404, "No existe %s %s" % (metodo, ruta))

    do_GET = do_POST = do_PUT = do_DELETE = atender


def main():
    aqui = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--ventas", default=os.path.join(aqui, "ventas.json"), help="sales data file, read if present")
    args = ap.parse_args()
    ventas = []
    if os.path.exists(args.ventas):
        with open(args.ventas, encoding="utf-8") as f:
            ventas = json.load(f)["ventas"]
    Handler.sync, Handler.farmacia, Handler.actualizaciones = Sync(), Farmacia(ventas), Actualizaciones()
    servidor = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("PORT %d" % servidor.server_address[1], flush=True)
    try:
        servidor.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
