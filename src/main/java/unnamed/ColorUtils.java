package unnamed;

import android.graphics.Color;

/**
 * Утилиты для работы с цветом в XYZ пространстве и смешения
 */
public abstract class ColorUtils {
    public static final ThreadLocal threadCache = new ThreadLocal<>();

    /**
     * Конвертирует XYZ (с Y в диапазоне 0-100 для D65) в sRGB (0-255).
     *
     * @param x Компонента X (0-100)
     * @param y Компонента Y (0-100)
     * @param z Компонента Z (0-100)
     * @return Непрозрачный цвет в формате ARGB
     */
    public static int xyzToRgb(final double x, final double y, final double z) {
        // Используем умножение на матрицу для преобразования XYZ в линейное RGB (sRGB)
        double r = (3.2406 * x + -1.5372 * y + -0.4986 * z) / 100;
        double g = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100;
        double b = (0.0557 * x + -0.2040 * y + 1.0570 * z) / 100;

        // Linear RGB to sRGB (gamma corrected)
        double R = r > 0.0031308 ? 1.055 * Math.pow(r, 1.0 / 2.4) - 0.055 : 12.92 * r;
        double G = g > 0.0031308 ? 1.055 * Math.pow(g, 1.0 / 2.4) - 0.055 : 12.92 * g;
        double B = b > 0.0031308 ? 1.055 * Math.pow(b, 1.0 / 2.4) - 0.055 : 12.92 * b;

        // Out-of-gamut input gives channels below 0 or above 1, so each is clamped to 0..255. D65
        // white (95.047, 100, 108.883) gives r, g and b of about 1.0, which is 255.
        int rInt = (int) (Math.round(R * 255));
        rInt = (rInt < 0 ? 0 : Math.min(rInt, 255));
        int gInt = (int) (Math.round(G * 255));
        gInt = (gInt < 0 ? 0 : Math.min(gInt, 255));
        int bInt = (int) (Math.round(B * 255));
        bInt = (bInt < 0 ? 0 : Math.min(bInt, 255));

        return Color.rgb(rInt, gInt, bInt);
    }

    /**
     * Смешивает два цвета.
     *
     * @param color1 Первый цвет.
     * @param color2 Второй цвет.
     * @param ratio  Соотношение (0.0 = только color1, 1.0 = только color2).
     * @return Смешанный цвет.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        // ratio is not clamped, so values outside 0..1 extrapolate. Channels are truncated:
        // blending 0 and 255 at 0.5 gives 127, not 128.
        final float inverseRatio = 1 - ratio;
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * Наложение цветов (Source Over) с учетом альфа-канала.
     * Накладывает src (сверху) на dst (снизу).
     * Учитывает альфа-канал для обоих цветов.
     */
    public static int compositeOver(int src, int dst) {
        int srcAlpha = Color.alpha(src);
        int dstAlpha = Color.alpha(dst);

        // out_a = src_a + dst_a * (1 - src_a)
        // out_a = 255 - (255 - src_a) * (255 - dst_a) / 255
        int outA = 255 - (255 - srcAlpha) * (255 - dstAlpha) / 255;

        // For example, 0x80FF0000 over opaque blue gives outA 255, red 128 and blue 127, so the
        // result is 0xFF80007F.
        int outR = blendChannel(Color.red(src), srcAlpha, Color.red(dst), dstAlpha, outA);
        int outG = blendChannel(Color.green(src), srcAlpha, Color.green(dst), dstAlpha, outA);
        int outB = blendChannel(Color.blue(src), srcAlpha, Color.blue(dst), dstAlpha, outA);

        return Color.argb(outA, outR, outG, outB);
    }

    /**
     * Integer arithmetic only. The largest numerator, about 2 * 255^3, fits in an int.
     */
    public static int blendChannel(int srcC, int srcA, int dstC, int dstA, int outA) {
        // outA is 0 only when both alphas are 0. Returning 0 here avoids dividing by zero.
        if (outA == 0) return 0;
        // out_c = (src_c * src_a + dst_c * dst_a * (1 - src_a)) / out_a
        // 1 - src_a = 255 - src_a
        int inverseSrcA = 255 - srcA;
        // Weighted average
        int out = (srcC * 255 * srcA + dstC * dstA * inverseSrcA) / (outA * 255);
        return out;
    }

    /**
     * Возвращает цвет с измененной прозрачностью.
     *
     * @param color Цвет.
     * @param alpha Значение прозрачности (0-255).
     * @return Новый цвет.
     */
    public static int withAlpha(int color, int alpha) {
        // An out-of-range alpha goes to Assertions.failArgument. If that returns, the result is 0.
        if (alpha < 0 || alpha > 255) {
            Assertions.failArgument("alpha must be between 0 and 255.");
            return 0;
        }
        // The RGB bits are kept and only the top byte is replaced. For example,
        // withAlpha(0xFF112233, 0x80) is 0x80112233.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
