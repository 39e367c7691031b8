/*
 * ServidorSoyDiablo: servidor de REEMPLAZO del backend PHP de la app (ws_funciones.php, ws_getFondos.php).
 * NO es el backend real (ese no se puede conseguir): es un stub hecho a partir de lo que el cliente envía y
 * parsea. Guarda usuarios, mensajes de chat por equipo, comentarios de fotos y
 * likes en memoria, los numera él mismo, y lee fondos, fotos, tópicos (y algunos datos de ejemplo) del archivo
 * semilla stubs/server/servidor/datos.txt. También sirve las imágenes de relleno de stubs/server/img/.
 * Solo JDK 17 (com.sun.net.httpserver), sin bibliotecas.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorSoyDiablo {

    /** Marca JVM-wide (la clase puede cargarse en varios classloaders, p. ej. sandboxes de Robolectric). */
    public static final String MARCA = "servidor.soydiablo.activo";
    /** Nombre del hilo guardián: es el "dueño" del HttpServer y se busca entre todos los hilos de la JVM. */
    private static final String NOMBRE_GUARDIAN = "ServidorSoyDiablo-guardian";
    /** Literal internado: el mismo objeto para todos los classloaders, sirve de cerrojo JVM-wide. */
    private static final String CERROJO = "servidor.soydiablo.cerrojo";
    /** Cantidad máxima de mensajes de chat que devuelve obtener_mensajes (los últimos). */
    static final int MAX_MENSAJES = 50;

    // ---- estado en memoria (todo se accede bajo synchronized (ESTADO)) ----
    private static final Object ESTADO = new Object();
    private static final Map<Integer, Usuario> usuarios = new TreeMap<>();
    private static final Map<Integer, Fondo> fondos = new TreeMap<>();
    private static final Map<Integer, Foto> fotos = new TreeMap<>();
    private static final Map<String, Topico> topicos = new HashMap<>();
    private static final Map<Integer, Comentario> comentarios = new TreeMap<>();
    private static final Map<Integer, Mensaje> mensajes = new TreeMap<>();
    private static final Set<String> likesFoto = new HashSet<>();
    private static final Set<String> likesComentario = new HashSet<>();
    private static int proximoUsuario, proximoComentario, proximoMensaje;

    static class Usuario { int id; String nombre, mail, team; }
    static class Fondo { int id, likes; String link; }
    static class Foto { int id, likes, userId; String link, titulo, fecha, userName; }
    static class Topico { int id, team; String titulo, texto, foto, fecha; }
    static class Comentario { int id, fotoId, userId, likes; String texto, fecha; }
    static class Mensaje { int id, userId; String team, texto, fecha; }

    // ======================= ciclo de vida =======================

    /** Arranca en 127.0.0.1:80 (propiedad servidor.puerto) si no corre ya en esta JVM; recarga la semilla. */
    public static synchronized void iniciar() {
        synchronized (CERROJO) {
            if (buscarGuardian() != null) return;
            cargarDatos();
            int puerto = Integer.getInteger("servidor.puerto", 80);
            HttpServer servidor = null;
            for (int intento = 0; servidor == null; intento++) {
                try {
                    servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 50);
                } catch (BindException e) {
                    if (intento >= 40) throw new IllegalStateException("puerto " + puerto + " ocupado", e);
                    try { Thread.sleep(50); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); return; }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            ExecutorService pool = Executors.newFixedThreadPool(4);
            servidor.createContext("/", ServidorSoyDiablo::atender);
            servidor.setExecutor(pool);
            servidor.start();
            final HttpServer s = servidor;
            Thread guardian = new Thread(() -> {
                try { new CountDownLatch(1).await(); } catch (InterruptedException fin) { /* pedido de detener */ }
                s.stop(0);
                pool.shutdownNow();
                System.clearProperty(MARCA);
            }, NOMBRE_GUARDIAN);
            guardian.setDaemon(true);
            guardian.start();
            System.setProperty(MARCA, "127.0.0.1:" + puerto);
        }
    }

    /** Detiene el servidor (aunque lo haya arrancado otro classloader) y olvida el estado. */
    public static synchronized void detener() {
        synchronized (CERROJO) {
            Thread guardian = buscarGuardian();
            if (guardian != null) {
                guardian.interrupt();
                try { guardian.join(10000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
            System.clearProperty(MARCA);
            synchronized (ESTADO) { limpiar(); }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        iniciar();
        System.out.println("ServidorSoyDiablo (reemplazo del backend PHP) escuchando en " + System.getProperty(MARCA));
        Thread guardian = buscarGuardian();
        if (guardian != null) guardian.join();
    }

    private static Thread buscarGuardian() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (NOMBRE_GUARDIAN.equals(t.getName()) && t.isAlive()) return t;
        return null;
    }

    static File directorio() {
        return new File(System.getProperty("servidor.dir", "stubs/server"));
    }

    // ======================= datos semilla =======================

    private static void limpiar() {
        usuarios.clear(); fondos.clear(); fotos.clear(); topicos.clear();
        comentarios.clear(); mensajes.clear(); likesFoto.clear(); likesComentario.clear();
        proximoUsuario = proximoComentario = proximoMensaje = 1;
    }

    static void cargarDatos() {
        File archivo = new File(new File(directorio(), "servidor"), "datos.txt");
        List<String> lineas;
        try {
            lineas = Files.readAllLines(archivo.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("no se puede leer " + archivo.getAbsolutePath(), e);
        }
        synchronized (ESTADO) {
            limpiar();
            for (String linea : lineas) {
                if (linea.isBlank() || linea.trim().startsWith("#")) continue;
                String[] c = linea.split("\\|", -1);
                try {
                    cargarLinea(c);
                } catch (RuntimeException e) {
                    throw new IllegalStateException("línea inválida en datos.txt: " + linea, e);
                }
            }
            for (Usuario u : usuarios.values()) proximoUsuario = Math.max(proximoUsuario, u.id + 1);
            for (Comentario k : comentarios.values()) proximoComentario = Math.max(proximoComentario, k.id + 1);
            for (Mensaje m : mensajes.values()) proximoMensaje = Math.max(proximoMensaje, m.id + 1);
        }
    }

    private static void cargarLinea(String[] c) {
        switch (c[0].trim()) {
            case "usuario": {
                Usuario u = new Usuario();
                u.id = entero(c[1]); u.nombre = c[2]; u.mail = c.length > 3 ? c[3] : ""; u.team = "100";
                usuarios.put(u.id, u);
                break;
            }
            case "fondo": {
                Fondo f = new Fondo();
                f.id = entero(c[1]); f.link = c[2].trim(); f.likes = entero(c[3]);
                fondos.put(f.id, f);
                break;
            }
            case "foto": {
                Foto f = new Foto();
                f.id = entero(c[1]); f.link = c[2].trim(); f.likes = entero(c[3]); f.titulo = c[4];
                f.fecha = c[5].trim(); f.userId = entero(c[6]); f.userName = c[7];
                fotos.put(f.id, f);
                if (!usuarios.containsKey(f.userId)) {
                    Usuario u = new Usuario();
                    u.id = f.userId; u.nombre = f.userName; u.mail = ""; u.team = "100";
                    usuarios.put(u.id, u);
                }
                break;
            }
            case "topico": {
                Topico t = new Topico();
                t.team = entero(c[1]); t.id = entero(c[2]); t.titulo = c[3]; t.texto = c[4];
                t.foto = c[5].trim(); t.fecha = c[6].trim();
                topicos.put(String.valueOf(t.team), t);
                break;
            }
            case "comentario": {
                Comentario k = new Comentario();
                k.id = entero(c[1]); k.fotoId = entero(c[2]); k.userId = entero(c[3]); k.texto = c[4];
                k.likes = entero(c[5]); k.fecha = c[6].trim();
                comentarios.put(k.id, k);
                break;
            }
            case "mensaje": {
                Mensaje m = new Mensaje();
                m.id = entero(c[1]); m.team = String.valueOf(entero(c[2])); m.userId = entero(c[3]);
                m.texto = c[4]; m.fecha = c[5].trim();
                mensajes.put(m.id, m);
                break;
            }
            default:
                throw new IllegalArgumentException("tipo desconocido: " + c[0]);
        }
    }

    // ======================= HTTP =======================

    private static void atender(HttpExchange ex) {
        try {
            String ruta = ex.getRequestURI().getPath();
            if (ruta.equals("/ws_funciones.php") || ruta.equals("/ws_getFondos.php")) {
                String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> p = parsearJson(cuerpo);
                if (p == null || !p.containsKey("funcion")) {
                    String cabecera = ex.getRequestHeaders().getFirst("json");
                    // las cabeceras llegan como ISO-8859-1; el cliente manda los bytes en UTF-8
                    if (cabecera != null)
                        p = parsearJson(new String(cabecera.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
                String respuesta;
                synchronized (ESTADO) { respuesta = despachar(p); }
                enviar(ex, 200, "text/plain; charset=UTF-8", respuesta.getBytes(StandardCharsets.UTF_8));
            } else if (ruta.endsWith(".php")) {
                enviar(ex, 404, "text/plain; charset=UTF-8", "-1".getBytes(StandardCharsets.UTF_8));
            } else {
                servirImagen(ex, ruta);
            }
        } catch (Throwable t) {
            try { enviar(ex, 500, "text/plain; charset=UTF-8", "-1".getBytes(StandardCharsets.UTF_8)); } catch (Throwable ignorado) { }
        } finally {
            ex.close();
        }
    }

    private static void servirImagen(HttpExchange ex, String ruta) throws IOException {
        Path base = new File(directorio(), "img").toPath().toAbsolutePath().normalize();
        Path archivo = base.resolve(ruta.replaceFirst("^/+", "")).normalize();
        if (!archivo.startsWith(base) || !Files.isRegularFile(archivo)
                || !("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
            enviar(ex, 404, "text/plain; charset=UTF-8", "no encontrado".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String nombre = archivo.getFileName().toString().toLowerCase(Locale.ROOT);
        String tipo = nombre.endsWith(".png") ? "image/png"
                : nombre.endsWith(".jpg") || nombre.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        enviar(ex, 200, tipo, Files.readAllBytes(archivo));
    }

    private static void enviar(HttpExchange ex, int codigo, String tipo, byte[] datos) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(codigo, head ? -1 : datos.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(datos); }
    }

    // ======================= funciones =======================

    static String despachar(Map<String, String> p) {
        if (p == null) return "-1";
        String p1 = p.getOrDefault("param", ""), p2 = p.getOrDefault("param2", "");
        String p3 = p.getOrDefault("param3", ""), p4 = p.getOrDefault("param4", "");
        try {
            switch (p.getOrDefault("funcion", "")) {
                case "obtenerfondos": return obtenerFondos();
                case "obtener_fotos_hinchadas": return obtenerFotos();
                case "graba_like_foto": return grabaLikeFoto(entero(p1), entero(p2));
                case "obtener_mensajes_foto": return obtenerMensajesFoto(entero(p1));
                case "graba_mensaje_foto": return grabaMensajeFoto(entero(p1), entero(p2), p3);
                case "graba_like_mensaje": return grabaLikeMensaje(entero(p1), entero(p2));
                case "obtener_mensajes": return obtenerMensajes(equipo(p2));
                case "graba_mensaje": return grabaMensaje(p1, equipo(p2), entero(p3));
                case "obtener_topico": return obtenerTopico(equipo(p2));
                case "valida_nombre": return validaNombre(p1, equipo(p2), p3);
                case "getNoti": return "1|" + contarNuevos(equipo(p1), entero(p2)) + "|" + contarNuevos(equipo(p3), entero(p4));
                default: return "-1";
            }
        } catch (NumberFormatException e) {
            return "-1";
        }
    }

    /** 1|id=#=link=#=likes|... */
    private static String obtenerFondos() {
        StringBuilder sb = new StringBuilder("1");
        for (Fondo f : fondos.values()) sb.append('|').append(f.id).append("=#=").append(f.link).append("=#=").append(f.likes);
        return sb.toString();
    }

    /** 1|id=#=link=#=likes=#=title=#=fecha=#=user_id=#=user_name=#=comment_count|... (la más nueva primero) */
    private static String obtenerFotos() {
        List<Foto> lista = new ArrayList<>(fotos.values());
        lista.sort((a, b) -> b.fecha.compareTo(a.fecha) != 0 ? b.fecha.compareTo(a.fecha) : b.id - a.id);
        StringBuilder sb = new StringBuilder("1");
        for (Foto f : lista) {
            int cuenta = 0;
            for (Comentario k : comentarios.values()) if (k.fotoId == f.id) cuenta++;
            sb.append('|').append(f.id).append("=#=").append(f.link).append("=#=").append(f.likes)
              .append("=#=").append(campo(f.titulo)).append("=#=").append(f.fecha).append("=#=").append(f.userId)
              .append("=#=").append(campo(f.userName)).append("=#=").append(cuenta);
        }
        return sb.toString();
    }

    private static String grabaLikeFoto(int fotoId, int userId) {
        Foto f = fotos.get(fotoId);
        if (f == null || !usuarios.containsKey(userId)) return "-1";
        if (!likesFoto.add(fotoId + ":" + userId)) return "0";
        f.likes++;
        return "1";
    }

    /** 1|[{"_id":..,"_name":..,"_texto":..,"_cuentalike":..,"_fecha":..,"_idUserdata":..}] en orden de llegada */
    private static String obtenerMensajesFoto(int fotoId) {
        if (!fotos.containsKey(fotoId)) return "-1";
        List<String> objetos = new ArrayList<>();
        for (Comentario k : comentarios.values()) {
            if (k.fotoId != fotoId) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("_id", k.id); o.put("_name", nombreDe(k.userId)); o.put("_texto", k.texto);
            o.put("_cuentalike", k.likes); o.put("_fecha", k.fecha); o.put("_idUserdata", k.userId);
            objetos.add(json(o));
        }
        return "1|[" + String.join(",", objetos) + "]";
    }

    private static String grabaMensajeFoto(int fotoId, int userId, String texto) {
        if (!fotos.containsKey(fotoId) || !usuarios.containsKey(userId) || texto.trim().isEmpty()) return "-1";
        Comentario k = new Comentario();
        k.id = proximoComentario++; k.fotoId = fotoId; k.userId = userId; k.texto = texto.trim(); k.fecha = ahora();
        comentarios.put(k.id, k);
        return "1";
    }

    private static String grabaLikeMensaje(int comentarioId, int userId) {
        Comentario k = comentarios.get(comentarioId);
        if (k == null || !usuarios.containsKey(userId)) return "-1";
        if (!likesComentario.add(comentarioId + ":" + userId)) return "0";
        k.likes++;
        return "1";
    }

    /** 1|[{"_idmessage",..}] : los últimos MAX_MENSAJES del equipo, del más viejo al más nuevo (el cliente toma el último como id leído). */
    private static String obtenerMensajes(String team) {
        List<Mensaje> delEquipo = new ArrayList<>();
        for (Mensaje m : mensajes.values()) if (m.team.equals(team)) delEquipo.add(m);
        List<String> objetos = new ArrayList<>();
        for (Mensaje m : delEquipo.subList(Math.max(0, delEquipo.size() - MAX_MENSAJES), delEquipo.size())) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("_idmessage", m.id); o.put("_iduser", m.userId); o.put("_name", nombreDe(m.userId));
            o.put("_message", m.texto); o.put("_date", m.fecha); o.put("_team", m.team);
            objetos.add(json(o));
        }
        return "1|[" + String.join(",", objetos) + "]";
    }

    private static String grabaMensaje(String texto, String team, int userId) {
        if (!usuarios.containsKey(userId) || texto.trim().isEmpty()) return "-1";
        Mensaje m = new Mensaje();
        m.id = proximoMensaje++; m.team = team; m.userId = userId; m.texto = texto.trim(); m.fecha = ahora();
        mensajes.put(m.id, m);
        return "1";
    }

    /** 1|[{"_id",..,"_deleted":0}] ; sin tópico para ese equipo: 1|[] */
    private static String obtenerTopico(String team) {
        Topico t = topicos.get(team);
        if (t == null) return "1|[]";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("_id", t.id); o.put("_titulo", t.titulo); o.put("_texto", t.texto); o.put("_foto", t.foto);
        o.put("_fecha", t.fecha); o.put("_team", t.team); o.put("_deleted", 0);
        return "1|[" + json(o) + "]";
    }

    /** 1|ok|<id nuevo> ; nombre ya usado: 0|existe ; nombre vacío: -1 */
    private static String validaNombre(String nombre, String team, String mail) {
        String limpio = nombre.trim();
        if (limpio.isEmpty()) return "-1";
        for (Usuario u : usuarios.values())
            if (u.nombre.trim().equalsIgnoreCase(limpio)) return "0|existe";
        Usuario u = new Usuario();
        u.id = proximoUsuario++; u.nombre = limpio; u.team = team; u.mail = mail.trim();
        usuarios.put(u.id, u);
        return "1|ok|" + u.id;
    }

    private static int contarNuevos(String team, int ultimoId) {
        int n = 0;
        for (Mensaje m : mensajes.values()) if (m.team.equals(team) && m.id > ultimoId) n++;
        return n;
    }

    // ======================= utilidades =======================

    private static int entero(String s) { return Integer.parseInt(s.trim()); }

    /** Equipo: un número ("100" general, "0" local, ...), normalizado. */
    private static String equipo(String s) { return String.valueOf(entero(s)); }

    private static String nombreDe(int userId) {
        Usuario u = usuarios.get(userId);
        return u == null ? "" : u.nombre;
    }

    /** Un campo de una fila "=#=" no puede llevar los separadores. */
    private static String campo(String s) { return s.replace("|", "/").replace("=#=", "="); }

    private static String ahora() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Objeto JSON plano. Escapa también | ] } para que ni el split("\\|") ni procesarJson ("}]") del cliente se confundan. */
    static String json(Map<String, Object> o) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(cadena(e.getKey())).append(':');
            sb.append(e.getValue() instanceof Number ? e.getValue().toString() : cadena(String.valueOf(e.getValue())));
        }
        return sb.append('}').toString();
    }

    static String cadena(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20 || ch == '|' || ch == ']' || ch == '}' || ch == 0x2028 || ch == 0x2029)
                        sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Parser tolerante de un objeto JSON plano {"clave": "valor", ...}. Acepta escapes (\" \\ \/ \n, u+4 hex ...),
     * valores sin comillas (números, true/false; null queda ""). Devuelve null si no es un objeto.
     */
    static Map<String, String> parsearJson(String texto) {
        if (texto == null) return null;
        String s = texto.trim();
        int i = s.indexOf('{');
        if (i < 0) return null;
        Map<String, String> r = new HashMap<>();
        i++;
        try {
            while (true) {
                i = saltarEspacios(s, i);
                if (s.charAt(i) == '}') return r;
                if (s.charAt(i) == ',') { i++; continue; }
                StringBuilder clave = new StringBuilder();
                i = leerCadena(s, i, clave);
                i = saltarEspacios(s, i);
                if (s.charAt(i) != ':') return null;
                i = saltarEspacios(s, i + 1);
                StringBuilder valor = new StringBuilder();
                if (s.charAt(i) == '"') {
                    i = leerCadena(s, i, valor);
                } else {
                    while (i < s.length() && s.charAt(i) != ',' && s.charAt(i) != '}') valor.append(s.charAt(i++));
                    String crudo = valor.toString().trim();
                    valor.setLength(0);
                    if (!crudo.equals("null")) valor.append(crudo);
                }
                r.put(clave.toString(), valor.toString());
            }
        } catch (RuntimeException e) {
            return r.containsKey("funcion") ? r : null;
        }
    }

    private static int saltarEspacios(String s, int i) {
        while (Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    /** Lee una cadena entre comillas que empieza en i; devuelve la posición después de la comilla final. */
    private static int leerCadena(String s, int i, StringBuilder destino) {
        if (s.charAt(i) != '"') throw new IllegalArgumentException("se esperaba comilla");
        i++;
        while (true) {
            char ch = s.charAt(i++);
            if (ch == '"') return i;
            if (ch != '\\') { destino.append(ch); continue; }
            char e = s.charAt(i++);
            switch (e) {
                case 'n': destino.append('\n'); break;
                case 'r': destino.append('\r'); break;
                case 't': destino.append('\t'); break;
                case 'b': destino.append('\b'); break;
                case 'f': destino.append('\f'); break;
                case 'u': destino.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                default: destino.append(e); // \" \\ \/ y cualquier otro
            }
        }
    }
}
