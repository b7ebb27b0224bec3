// Stands in for the online music library's server (the one api.ApiManager's base URL names).
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A small HTTP music server for the app's online music library. It reads a folder on every
 * request: each sub-folder with audio files is an album (audio files lying in the folder itself
 * make one more album, named after the folder). It answers
 * <ul>
 * <li>GET /songlist: the song list JSON that SongListRootModel, Albums and Songs read;</li>
 * <li>GET /albums/NAME and /thumbs/NAME: album and song thumbnails, taken from an image in the
 * album's folder (one named like the song first), else a generated placeholder PNG;</li>
 * <li>GET /songs/NAME: a song file, and /songs/short_NAME its preview (a file named
 * short_NAME beside the song, else the song itself).</li>
 * </ul>
 * Usage: java musicserver.MusicServer PORT FOLDER (PORT 0 picks a free port); it prints its base
 * URL, which the app takes from the system property music.server.url.
 */
public final class MusicServer {

    public static final List<String> AUDIO_EXTENSIONS =
            Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr");
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "webp");
    public static final String SHORT_PREFIX = "short_";

    public final File folder;
    public final HttpServer server;
    public final ExecutorService executor;

    public MusicServer(int port, File folder) throws IOException {
        this.folder = folder;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Usage: java musicserver.MusicServer PORT FOLDER");
            System.exit(2);
        }
        File folder = new File(args[1]);
        if (!folder.isDirectory()) {
            System.err.println("Not a folder: " + folder);
            System.exit(2);
        }
        MusicServer musicServer = start(Integer.parseInt(args[0]), folder);
        System.out.println("Music server at " + musicServer.baseUrl() + " serving " + folder.getAbsolutePath());
    }

    public static MusicServer start(int port, File folder) throws IOException {
        System.setProperty("java.awt.headless", "true");
        MusicServer musicServer = new MusicServer(port, folder);
        musicServer.server.start();
        return musicServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                sendText(exchange, 405, "Method not allowed");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Catalog catalog = new Catalog(folder);
            if ("/songlist".equals(path)) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = host != null ? "http://" + host + "/" : baseUrl();
                send(exchange, 200, "application/json; charset=utf-8",
                        catalog.toJson(base).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Asset asset = null;
            if (path.startsWith("/albums/")) {
                asset = catalog.albumThumbs.get(path.substring("/albums/".length()));
            } else if (path.startsWith("/thumbs/")) {
                asset = catalog.songThumbs.get(path.substring("/thumbs/".length()));
            } else if (path.startsWith("/songs/")) {
                asset = catalog.songs.get(path.substring("/songs/".length()));
            }
            if (asset == null) {
                sendText(exchange, 404, "Not found: " + path);
            } else {
                send(exchange, 200, asset.contentType, asset.bytes());
            }
        } catch (RuntimeException e) {
            sendText(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String contentType(String name) {
        switch (extension(name)) {
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "wav": return "audio/wav";
            case "ogg": case "oga": case "opus": return "audio/ogg";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    /**
     * Percent-encodes everything but letters, digits and "-._~", so a name can go into a URL path
     * as it is (the app joins base URL, path and name with no encoding of its own).
     */
    public static String urlName(String name) {
        StringBuilder sb = new StringBuilder();
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~') {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    public static String jsonString(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /**
     * A placeholder thumbnail: a 160 x 160 PNG in a colour taken from the name, with a lighter
     * band across it.
     */
    public static byte[] placeholderPng(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, (y > 60 && y < 100) ? (rgb | 0x808080) : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Something the server can send: a file, or bytes made for it.
     */
    public static final class Asset {
        public final File file;
        public final byte[] generated;
        public final String contentType;

        public Asset(File file) {
            this.file = file;
            this.generated = null;
            this.contentType = contentType(file.getName());
        }

        public Asset(byte[] generated, String contentType) {
            this.file = null;
            this.generated = generated;
            this.contentType = contentType;
        }

        public byte[] bytes() {
            if (generated != null) {
                return generated;
            }
            try (InputStream in = Files.newInputStream(file.toPath())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
                byte[] buffer = new byte[65536];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }

        public long length() {
            return generated != null ? generated.length : file.length();
        }
    }

    /**
     * One reading of the folder: the albums and songs, and what each served name stands for.
     */
    public static final class Catalog {
        public final Map<String, Asset> albumThumbs = new HashMap<>();
        public final Map<String, Asset> songThumbs = new HashMap<>();
        public final Map<String, Asset> songs = new HashMap<>();
        public final StringBuilder albumsJson = new StringBuilder();

        public Catalog(File folder) {
            List<File> albumFolders = new ArrayList<>();
            albumFolders.add(folder);
            File[] children = folder.listFiles(File::isDirectory);
            if (children != null) {
                Arrays.sort(children);
                albumFolders.addAll(Arrays.asList(children));
            }
            int albumIndex = 0;
            for (File albumFolder : albumFolders) {
                if (addAlbum(albumFolder, albumIndex)) {
                    albumIndex++;
                }
            }
        }

        public boolean addAlbum(File albumFolder, int albumIndex) {
            File[] files = albumFolder.listFiles(File::isFile);
            if (files == null) {
                return false;
            }
            Arrays.sort(files);
            List<File> audio = new ArrayList<>();
            Map<String, File> images = new HashMap<>();
            Map<String, File> shorts = new HashMap<>();
            File cover = null;
            for (File file : files) {
                String name = file.getName();
                String ext = extension(name);
                if (AUDIO_EXTENSIONS.contains(ext)) {
                    if (name.startsWith(SHORT_PREFIX)) {
                        shorts.put(name.substring(SHORT_PREFIX.length()), file);
                    } else {
                        audio.add(file);
                    }
                } else if (IMAGE_EXTENSIONS.contains(ext)) {
                    images.put(baseName(name), file);
                    String lower = baseName(name).toLowerCase(Locale.ROOT);
                    if (cover == null || lower.equals("cover") || lower.equals("folder")) {
                        cover = file;
                    }
                }
            }
            if (audio.isEmpty()) {
                return false;
            }
            String albumName = albumFolder.getName();
            String prefix = "a" + albumIndex + "_";
            Asset albumThumb = cover != null ? new Asset(cover)
                    : new Asset(placeholderPng(albumName), "image/png");
            String albumThumbName = urlName(prefix + (cover != null ? cover.getName() : "cover.png"));
            albumThumbs.put(decode(albumThumbName), albumThumb);

            if (albumsJson.length() > 0) {
                albumsJson.append(',');
            }
            albumsJson.append("{\"_id\":").append(jsonString("album-" + albumIndex))
                    .append(",\"name\":").append(jsonString(albumName))
                    .append(",\"description\":").append(jsonString(audio.size() + " songs"))
                    .append(",\"thumb\":").append(jsonString(albumThumbName))
                    .append(",\"songs\":[");
            for (int i = 0; i < audio.size(); i++) {
                File song = audio.get(i);
                String fileName = urlName(prefix + song.getName());
                Asset full = new Asset(song);
                File shortFile = shorts.get(song.getName());
                Asset preview = shortFile != null ? new Asset(shortFile) : full;
                songs.put(decode(fileName), full);
                songs.put(decode(SHORT_PREFIX + fileName), preview);

                File image = images.get(baseName(song.getName()));
                String thumbName;
                if (image != null) {
                    thumbName = urlName(prefix + image.getName());
                    songThumbs.put(decode(thumbName), new Asset(image));
                } else {
                    thumbName = albumThumbName;
                    songThumbs.put(decode(thumbName), albumThumb);
                }
                if (i > 0) {
                    albumsJson.append(',');
                }
                albumsJson.append("{\"_id\":").append(jsonString("song-" + albumIndex + "-" + i))
                        .append(",\"name\":").append(jsonString(baseName(song.getName())))
                        .append(",\"description\":").append(jsonString(albumName))
                        .append(",\"thumb\":").append(jsonString(thumbName))
                        .append(",\"file\":").append(jsonString(fileName))
                        .append(",\"fileSize\":").append(full.length())
                        .append(",\"shortFileSize\":").append(preview.length())
                        .append('}');
            }
            albumsJson.append("]}");
            return true;
        }

        /**
         * The name a request path carries once the server has decoded it.
         */
        public static String decode(String urlName) {
            return java.net.URI.create("/" + urlName).getPath().substring(1);
        }

        public String toJson(String assetBaseUrl) {
            return "{\"asset_base_url\":" + jsonString(assetBaseUrl)
                    + ",\"albumPath\":\"albums/\",\"songThumbPath\":\"thumbs/\",\"songPath\":\"songs/\""
                    + ",\"albums\":[" + albumsJson + "]}";
        }
    }
}
