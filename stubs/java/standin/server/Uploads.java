/*
 * Part of the stand-in for the app's server (see StandInServer): uploads (UPLOAD_IMAGE,
 * UPLOAD_FILE: multipart, kept in memory) and the files served back under /files/<name>:
 * the uploads, the image-code pictures, the update package, and a generated placeholder picture
 * for every other image name the seed uses.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class Uploads {

    static void register(final StandInServer server) {
        // Every image upload sends the file as "imgUrl". Without a "scene" the callers read data as
        // an array of pictures, with one as a single picture.
        server.on("file/uploadImage", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject pic = store(req);
                if (req.has("scene")) {
                    return req.ok(pic);
                }
                JSONArray list = new JSONArray();
                list.add(pic);
                return req.ok(list);
            }
        });
        server.on("file/upload", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(store(req));
            }
        });
    }

    private static JSONObject store(Req req) {
        Req.Part part = req.files.get("imgUrl");
        if (part == null && !req.files.isEmpty()) {
            part = req.files.values().iterator().next();
        }
        if (part == null || part.bytes.length == 0) {
            throw req.error("没有收到文件", "No file received");
        }
        String name = req.state.newFileName(part.fileName);
        req.state.files.put(name, part.bytes);
        StandInServer.log("stored upload " + part.fileName + " (" + part.bytes.length + " bytes) as /files/" + name);
        JSONObject pic = new JSONObject(true);
        pic.put("success", true);
        pic.put("message", "");
        pic.put("relativePath", "/files/" + name);
        pic.put("absolutePath", req.server.baseUrl() + "/files/" + name);
        pic.put("txt", "");
        int width = 0;
        int height = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.bytes));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (IOException ignored) {
            // not an image: no size
        }
        pic.put("width", width);
        pic.put("height", height);
        return pic;
    }

    /** The bytes served at /files/<name>, or null. */
    static byte[] get(StandInServer server, String name) throws IOException {
        byte[] stored = server.state.files.get(name);
        if (stored != null) {
            return stored;
        }
        if (name.startsWith("imgcode-") && name.endsWith(".png")) {
            String code = server.state.imgCodes.get(name.substring("imgcode-".length(), name.length() - 4));
            return code == null ? null : codePicture(code);
        }
        if (name.endsWith(".apk")) {
            return ("Update package of the stand-in server: " + name).getBytes(StandardCharsets.UTF_8);
        }
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return placeholder(name);
        }
        return null;
    }

    static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A plain 120x120 picture in a colour taken from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, (x < 4 || y < 4 || x > 115 || y > 115) ? 0x333333 : rgb);
            }
        }
        return png(image);
    }

    /** 3x5 dot shapes of the digits 0-9, one row of three bits per entry. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The image code drawn as dark digits on a light background. */
    private static byte[] codePicture(String code) throws IOException {
        int scale = 6;
        int width = (code.length() * 4 + 1) * scale;
        int height = 7 * scale;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, 0xf0f0e0);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int[] shape = DIGITS[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((shape[row] & (4 >> col)) != 0) {
                        int x0 = (1 + i * 4 + col) * scale;
                        int y0 = (1 + row) * scale;
                        for (int y = y0; y < y0 + scale; y++) {
                            for (int x = x0; x < x0 + scale; x++) {
                                image.setRGB(x, y, 0x203060);
                            }
                        }
                    }
                }
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
