// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class SvgFileHelper {

    /**
     * The SVG files at path: the .svg files in the folder, by name (the map, then its labels), or a
     * single file, which holds both the map and its labels and so stands for both.
     */
    public static ArrayList<String> listSvgFiles(Context context, String path) {
        ArrayList<String> out = new ArrayList<>();
        File file = new File(path);
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file, file};
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".svg")) {
                    out.add(f.getPath());
                }
            }
        }
        return out;
    }

    public static String readSvg(Context context, String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
