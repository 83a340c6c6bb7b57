package com.mivador.infrapp;

import com.mivador.infrapp.component.Digit;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Draws an 800x900 picture laid out as the camera's: a colour bar at x 662-719, y 124-840 (blue at
 * the bottom to red at the top), the scale labels at (575, 833) and (575, 113) drawn from Digit's
 * templates, and at y 380-420 a cold block (x 0-199, the bar's bottom colour) beside a warm one
 * (x 200-399, the bar's top colour).
 */
public class ThermalPicture {

    public static BufferedImage draw(String minLabel, String maxLabel) {
        BufferedImage bi = new BufferedImage(800, 900, BufferedImage.TYPE_INT_RGB);
        for (int y = 124; y <= 840; y++) {
            for (int x = 662; x <= 719; x++) {
                bi.setRGB(x, y, barColor(y));
            }
        }
        drawLabel(bi, 575, 833, minLabel);
        drawLabel(bi, 575, 113, maxLabel);
        for (int y = 380; y <= 420; y++) {
            for (int x = 0; x < 400; x++) {
                // The cold block takes the colour of y 840 (blue) and the warm block the colour of
                // y 124 (red).
                bi.setRGB(x, y, barColor(x < 200 ? 840 : 124));
            }
        }
        return bi;
    }

    public static byte[] png(String minLabel, String maxLabel) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(draw(minLabel, maxLabel), "png", out);
        return out.toByteArray();
    }

    private static int barColor(int y) {
        // Hue runs from 0 (red) at y 124 to 2/3 (blue) at y 840. Example: y 482 is halfway, hue
        // 1/3, green.
        return Color.HSBtoRGB((y - 124) / 716f * 2 / 3f, 1f, 1f);
    }

    private static void drawLabel(BufferedImage bi, int x, int y, String text) {
        Integer[][][] digits = {Digit.get_zero(), Digit.get_one(), Digit.get_two(), Digit.get_three(),
                Digit.get_four(), Digit.get_five(), Digit.get_six(), Digit.get_seven(), Digit.get_eight(),
                Digit.get_nine()};
        // Only digits and '.' are drawn. Any other character makes c - '0' fall outside 0-9 and
        // throws.
        for (char c : text.toCharArray()) {
            Integer[][] glyph = c == '.' ? Digit.get_dot() : digits[c - '0'];
            for (int gx = 0; gx < glyph.length; gx++) {
                // 15 is the height of every Digit template.
                for (int gy = 0; gy < 15; gy++) {
                    // Black is written too, so each glyph fully overwrites its cell.
                    bi.setRGB(x + gx, y + gy, glyph[gx][gy] == 1 ? 0xffffff : 0);
                }
            }
            // Glyphs sit side by side with no gap. "25.0" spans 10+10+5+10 = 35 pixels, x 575 to
            // 609.
            x += glyph.length;
        }
    }
}
