/*
 * Resolves which motorcycle model and color to show for a user, supplies its picture and offers a
 * color picker. resolveSelection picks a model id and color key in this order: the saved profile,
 * then private preferences, then matchMoto's name matching against the fixed motoModels catalog.
 * bindMotoImage and buildMotoBitmap both turn that pair into a file name in the moto_photos cache
 * directory and a key into the shared bitmapCache. bindMotoImage shows a cached, stored or bundled
 * image at once and then launches a PhotoDownloader coroutine. buildMotoBitmap returns the photo
 * drawn over soft ground shadows. showColorPicker builds a bottom sheet of the matched model's
 * colors, with swatches taken from colorHexByName.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.fensalin.app.R;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MotoColorHelper {
    /**
     * Fixed catalog of eight models in a set order. matchMoto falls back to its first entry and
     * resolveSelection takes a model's first color, so no model may have an empty color list.
     */
    public static final List motoModels;
    /**
     * Maps color keys, the same keys that end up in photo file names, to hex strings for the
     * picker swatches. A key missing here is drawn with a gray fallback in showColorPicker, and
     * several keys share one value.
     */
    public static final Map colorHexByName;
    /**
     * Process-wide cache shared by bindMotoImage (plain photos) and buildMotoBitmap (composites),
     * keyed by model id and color key.
     */
    public static final BitmapLruCache bitmapCache;

    static {
        MotoModel sportAbs = new MotoModel("moto-sport-abs", "Moto Sport ABS", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Negro Brooklyn", "negro_brooklyn"),
                new MotoColor("Blanco Perla Metalizado", "blanco_perla_metalizado"),
                new MotoColor("Rojo Racing Brillante", "rojo_racing_brillante")}));
        MotoModel tourer400 = new MotoModel("biker-ns400z", "Moto Tourer 400", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Brooklyn Black", "brooklyn_black"),
                new MotoColor("Rojo de Carreras", "rojo_de_carreras"),
                new MotoColor("Blanco Metálico Perlado", "blanco_mettalico_perlado"),
                new MotoColor("Gris Peltre", "gris_peltre")}));
        MotoModel naked200 = new MotoModel("biker-200-ns", "Moto Naked 200", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Grafito", "grafito"),
                new MotoColor("Rojo Cóctel Vino Tinto", "rojo_coctel_vino_tinto"),
                new MotoColor("Negro Ébano Satinado", "negro___201_bano_satinado"),
                new MotoColor("Blanco Perla Metalizado", "blanco_perla_metalizado")}));
        MotoModel naked160 = new MotoModel("biker-ns160", "Moto Naked 160", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Negro Ébano", "negro___201_bano"),
                new MotoColor("Grafito", "grafito"),
                new MotoColor("Rojo", "rojo"),
                new MotoColor("Blanco", "blanco")}));
        MotoModel urban150 = new MotoModel("biker-p-150", "Moto Urban 150", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Negro Azul", "negro_azul"),
                new MotoColor("Gris Carbón", "gris_carbon"),
                new MotoColor("Negro Rojo", "negro_rojo"),
                new MotoColor("Azul Caribe", "azul_caribe")}));
        MotoModel commuter125 = new MotoModel("biker-ls-125", "Moto Commuter 125", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Negro Brillante Metálico", "negro_brillante_metalico"),
                new MotoColor("Amarillo Brillante", "amarillo_brillante"),
                new MotoColor("Rojo Pasión", "rojo_pasion"),
                new MotoColor("Blanco Perla Metalizado", "blanco_perla_metalizado")}));
        MotoModel dominar = new MotoModel("dominar-d400", "Dominar D400", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Verde Aurora", "verde_aurora"),
                new MotoColor("Negro Carbón", "negro_carbon")}));
        MotoModel tourerAbs = new MotoModel("moto-tourer-abs", "Moto Tourer ABS", CollectionsKt.listOf(new MotoColor[]{
                new MotoColor("Negro Brillante", "negro_brillante"),
                new MotoColor("Rojo Racing", "rojo_racing"),
                new MotoColor("Amarillo Cítrico", "amarillo_citrico")}));
        motoModels = CollectionsKt.listOf(new MotoModel[]{sportAbs, tourer400, naked200, naked160, urban150, commuter125, dominar, tourerAbs});
        Pair[] colorHexPairs = {
                new Pair("negro_brooklyn", "#1A1A1A"),
                new Pair("blanco_perla_metalizado", "#E8E8E8"),
                new Pair("rojo_racing_brillante", "#CC2222"),
                new Pair("brooklyn_black", "#1A1A1A"),
                new Pair("rojo_de_carreras", "#CC2222"),
                new Pair("blanco_mettalico_perlado", "#E8E8E8"),
                new Pair("gris_peltre", "#7A7A7A"),
                new Pair("grafito", "#4A4A4A"),
                new Pair("rojo_coctel_vino_tinto", "#8B1A1A"),
                new Pair("negro___201_bano_satinado", "#1A1A1A"),
                new Pair("negro___201_bano", "#1A1A1A"),
                new Pair("rojo", "#CC2222"),
                new Pair("blanco", "#E8E8E8"),
                new Pair("negro_azul", "#1A2744"),
                new Pair("gris_carbon", "#4A4A4A"),
                new Pair("negro_rojo", "#2A0A0A"),
                new Pair("azul_caribe", "#2266AA"),
                new Pair("negro_brillante_metalico", "#1A1A1A"),
                new Pair("amarillo_brillante", "#E8B500"),
                new Pair("rojo_pasion", "#CC2222"),
                new Pair("verde_aurora", "#2E7D32"),
                new Pair("negro_carbon", "#1A1A1A"),
                new Pair("negro_brillante", "#1A1A1A"),
                new Pair("rojo_racing", "#CC2222"),
                new Pair("amarillo_citrico", "#CDDC39")};
        colorHexByName = MapsKt.mapOf(colorHexPairs);
        // An eighth of the available heap in KB, at least 1024.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        // For a 256 MB heap: 268435456 / 1024 = 262144, then / 8 = 32768. A heap under 8 MB would
        // give less than 1024, which is raised to 1024.
        bitmapCache = new BitmapLruCache(cacheSize < 1024 ? 1024 : cacheSize, 0);
    }

    /**
     * Scales dp by display density and truncates toward zero: at density 2.75, 24 dp gives 66.0,
     * and 15 dp gives 41.25, which is cast to 41.
     */
    public static int dpToPx(AppCompatActivity appCompatActivity, int i) {
        return (int) (i * appCompatActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns the selected photo, or the bundled default image when the stored file is missing,
     * empty or fails to decode, drawn over three elliptical shadows on a new ARGB_8888 bitmap of
     * the same size. Returns null only when the default also fails to decode. Results go into
     * bitmapCache, so repeat calls for one selection may return the cached instance.
     */
    public static Bitmap buildMotoBitmap(Context context, String motoName) {
        Pair<String, String> selection = resolveSelection(context, motoName);
        String str2 = selection.getFirst();
        String str3 = selection.getSecond();
        // The '_composite' suffix keeps the shadowed image in its own cache entry, apart from the
        // plain photo bindMotoImage caches for the same pair.
        String str4 = str2 + '_' + str3 + "_composite";
        LruCache lruCache = bitmapCache;
        Bitmap bitmap2 = (Bitmap) lruCache.get(str4);
        if (bitmap2 != null) {
            return bitmap2;
        }
        // For ('biker-ns160', 'grafito') this is moto_photos/biker-ns160_grafito.webp. A
        // zero-length file is treated as absent.
        File file = new File(getPhotoDir(context), str2 + '_' + str3 + ".webp");
        Bitmap bitmapDecodeResource;
        if (file.exists() && file.length() > 0) {
            try {
                bitmapDecodeResource = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                bitmapDecodeResource = null;
            }
        } else {
            bitmapDecodeResource = null;
        }
        // Fall back to the bundled image. Decoding errors are swallowed, so null flows on to the
        // check below.
        if (bitmapDecodeResource == null) {
            bitmapDecodeResource = null;
            try {
                bitmapDecodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default_moto);
            } catch (Exception e) {
            }
        }
        if (bitmapDecodeResource == null) {
            return null;
        }
        int width = bitmapDecodeResource.getWidth();
        int height = bitmapDecodeResource.getHeight();
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmapCreateBitmap);
        // Anti-aliased paint, reused for all three shadows with a new shader each time.
        Paint paint = new Paint(1);
        float f = width;
        // First shadow: for a 1000x600 image the center is (683, 544.2) and the radius is 125. The
        // y scale 600*0.024/125 = 0.1152 squashes the circle around its center into an ellipse 250
        // wide and 28.8 tall.
        float f2 = f * 0.683f;
        float f3 = height;
        float f4 = 0.907f * f3;
        float f5 = 0.125f * f;
        // Flattened radial gradients drawn as ground shadows under the bike.
        RadialGradient radialGradient = new RadialGradient(f2, f4, f5, new int[]{Color.argb(220, 0, 0, 0), Color.argb(120, 0, 0, 0), 0}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        // save/scale/restore keeps each squash local, so the next shadow and the photo are drawn
        // unscaled.
        canvas2.save();
        canvas2.scale(1.0f, (f3 * 0.024f) / f5, f2, f4);
        canvas2.drawCircle(f2, f4, f5, paint);
        canvas2.restore();
        // Second shadow at 28% of width and 87.1% of height, radius 11.5% of width flattened to
        // 2.2% of height, with the same dark stops as the first.
        float f6 = f * 0.28f;
        float f7 = f3 * 0.871f;
        float f8 = f * 0.115f;
        RadialGradient radialGradient2 = new RadialGradient(f6, f7, f8, new int[]{Color.argb(220, 0, 0, 0), Color.argb(120, 0, 0, 0), 0}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient2);
        canvas2.save();
        canvas2.scale(1.0f, (f3 * 0.022f) / f8, f6, f7);
        canvas2.drawCircle(f6, f7, f8, paint);
        canvas2.restore();
        // Third shadow, broad and lighter: it sits near mid-width with a radius of 36% of width
        // flattened to 3.8% of height, and uses lower alphas (120 and 45) than the other two.
        float f9 = f * 0.49f;
        float f10 = f3 * 0.895f;
        float f11 = f * 0.36f;
        radialGradient2 = new RadialGradient(f9, f10, f11, new int[]{Color.argb(120, 0, 0, 0), Color.argb(45, 0, 0, 0), 0}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient2);
        canvas2.save();
        canvas2.scale(1.0f, (f3 * 0.038f) / f11, f9, f10);
        canvas2.drawCircle(f9, f10, f11, paint);
        canvas2.restore();
        // The photo is drawn last at the origin so it covers the shadows wherever it is opaque.
        // The source bitmap itself is not cached here.
        canvas2.drawBitmap(bitmapDecodeResource, 0.0f, 0.0f, null);
        lruCache.put(str4, bitmapCreateBitmap);
        return bitmapCreateBitmap;
    }

    /**
     * Creates moto_photos under the app cache directory on first use and returns it either way.
     */
    public static File getPhotoDir(Context context) {
        File file = new File(context.getCacheDir(), "moto_photos");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns a (model id, color key) pair. Profile values win only when both are
     * not blank, and the saved prefs pair follows under the same rule. Otherwise the model comes from
     * matchMoto(motoName) and the color from the first of its color list.
     */
    public static kotlin.Pair<String, String> resolveSelection(Context context, String motoName) {
        UserProfile profile = UserProfileHelper.loadProfile(context);
        if (!StringsKt.isBlank(profile.getMotoModel()) && !StringsKt.isBlank(profile.getMotoColor())) {
            return new kotlin.Pair<>(profile.getMotoModel(), profile.getMotoColor());
        }
        // Mode 0 is private. The same prefs file and keys are read by shouldShowColorPicker.
        SharedPreferences sharedPreferences = context.getSharedPreferences("biker_moto_display_prefs", 0);
        String string = sharedPreferences.getString("user_selected_model", null);
        String string2 = sharedPreferences.getString("user_selected_color", null);
        if (string != null && !StringsKt.isBlank(string) && string2 != null && !StringsKt.isBlank(string2)) {
            return new kotlin.Pair<>(string, string2);
        }
        MotoModel motoModelMatchMoto = matchMoto(motoName);
        // first throws if the matched model has no colors, and every catalog entry has at least
        // two. Example: with no saved choice, the name 'NS160' gives ('biker-ns160',
        // 'negro___201_bano').
        return new kotlin.Pair<>(motoModelMatchMoto.id, ((MotoColor) CollectionsKt.first(motoModelMatchMoto.colors)).key);
    }

    /**
     * Decides in this order. A confirmed selection hides the picker, and a missing or blank saved
     * model/color pair shows it. Otherwise it shows only when no dismissal was recorded or a full
     * period has passed since it.
     */
    public static boolean shouldShowColorPicker(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("biker_moto_display_prefs", 0);
        boolean confirmed = sharedPreferences.getBoolean("user_confirmed_color_selection", false);
        if (confirmed) {
            return false;
        }
        UserProfile profile = UserProfileHelper.loadProfile(context);
        if (!StringsKt.isBlank(profile.getMotoModel()) && !StringsKt.isBlank(profile.getMotoColor()) && confirmed) {
            return false;
        }
        String string = sharedPreferences.getString("user_selected_model", null);
        String string2 = sharedPreferences.getString("user_selected_color", null);
        if (string == null || StringsKt.isBlank(string) || string2 == null || StringsKt.isBlank(string2)) {
            return true;
        }
        // Stay hidden for a day after the picker was dismissed.
        long j = sharedPreferences.getLong("color_picker_dismissed_timestamp", 0L);
        // Example: a dismissal three hours ago gives 10,800,000 ms, which is under 86,400,000, so
        // the result is false. A stored 0 means never dismissed and shows the picker.
        return j == 0 || System.currentTimeMillis() - j >= 86400000L;
    }

    /**
     * Fills imageView for the resolved selection by trying the memory cache, then the stored webp
     * file, then the bundled default image; each hit makes the container visible and hides the
     * optional progress bar. The first two return early. The default path also launches a
     * PhotoDownloader on the IO dispatcher from lifecycleScope, so the coroutine is bound to that
     * lifecycle.
     */
    public static void bindMotoImage(Context context, View container, ImageView imageView, ProgressBar progressBar, String motoName, LifecycleCoroutineScope lifecycleScope) {
        Pair<String, String> selection = resolveSelection(context, motoName);
        String str = selection.getFirst();
        String str2 = selection.getSecond();
        // Key for both the cache and the file name. Unlike buildMotoBitmap's key it has no
        // '_composite' suffix, so its cache entry holds the plain decoded photo.
        String strJoin = StringUtils2.join(str, "_", str2);
        LruCache lruCache = bitmapCache;
        Bitmap bitmap = (Bitmap) lruCache.get(strJoin);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            container.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        File file = new File(getPhotoDir(context), strJoin + ".webp");
        if (file.exists() && file.length() > 0) {
            try {
                Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmapDecodeFile != null) {
                    // A decoded file is cached so the next call takes the first branch. A null
                    // decode or an exception falls through to the default image.
                    lruCache.put(strJoin, bitmapDecodeFile);
                    imageView.setImageBitmap(bitmapDecodeFile);
                    container.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return;
                }
            } catch (Exception unused) {
            }
        }
        // The default image is shown as a placeholder but never cached. Each call for a selection
        // without a stored photo therefore ends here and starts another coroutine.
        Bitmap bitmapDecodeResource = null;
        try {
            bitmapDecodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default_moto);
        } catch (Exception unused) {
        }
        if (bitmapDecodeResource != null) {
            imageView.setImageBitmap(bitmapDecodeResource);
            container.setVisibility(View.VISIBLE);
        }
        // The progress bar is hidden even when the default fails to decode, in which case the
        // container is left as it was.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        // The lambda captures the pair, the key, the target file and the views, and ignores its
        // scope argument.
        BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new PhotoDownloader(str, str2, context, strJoin, file, progressBar, imageView, container).run((Continuation) continuation));
    }

    /**
     * Maps a free-form name to a catalog id by substring tests on its uppercase form, and the
     * first match wins, so order decides overlaps. 'SPORT 200' hits '200' and gives biker-200-ns,
     * 'SPORT 160' gives biker-ns160, and 'D400 LS' hits 'LS' first and gives biker-ls-125. Null or
     * an unmatched name gives moto-sport-abs.
     */
    public static MotoModel matchMoto(String motoName) {
        // Locale.ROOT keeps the uppercasing independent of the device locale.
        String upperCase = (motoName == null ? "" : motoName).toUpperCase(Locale.ROOT);
        String str;
        if (StringsKt.contains(upperCase, "NS400", false) || StringsKt.contains(upperCase, "400Z", false)) {
            str = "biker-ns400z";
        } else if (StringsKt.contains(upperCase, "SPORT200", false) || StringsKt.contains(upperCase, "200NS", false) || StringsKt.contains(upperCase, "200", false)) {
            str = "biker-200-ns";
        } else if (StringsKt.contains(upperCase, "SPORT160", false) || StringsKt.contains(upperCase, "160", false)) {
            str = "biker-ns160";
        } else if (StringsKt.contains(upperCase, "TOURER", false)) {
            str = "moto-tourer-abs";
        } else if (StringsKt.contains(upperCase, "SPORT", false)) {
            str = "moto-sport-abs";
        } else if (StringsKt.contains(upperCase, "P150", false) || StringsKt.contains(upperCase, "150", false)) {
            str = "biker-p-150";
        } else if (StringsKt.contains(upperCase, "125", false) || StringsKt.contains(upperCase, "LS", false)) {
            str = "biker-ls-125";
        } else if (StringsKt.contains(upperCase, "D400", false) || StringsKt.contains(upperCase, "DASH", false)) {
            str = "dominar-d400";
        } else {
            str = "moto-sport-abs";
        }
        List models = motoModels;
        Iterator it = models.iterator();
        Object next = null;
        while (it.hasNext()) {
            Object candidate = it.next();
            if (((MotoModel) candidate).id.equals(str)) {
                next = candidate;
                break;
            }
        }
        MotoModel motoModel = (MotoModel) next;
        // If the chosen id is not in motoModels, the first of the list is returned instead, so this
        // never returns null for a non-empty list.
        return motoModel == null ? (MotoModel) CollectionsKt.first(models) : motoModel;
    }

    /**
     * Returns the resolved value's data when the theme has the attribute, following references,
     * and otherwise a fixed fallback color. data is used as is, so it is only a color when the
     * attribute resolves to one.
     */
    public static int resolveThemeColor(AppCompatActivity appCompatActivity, int i) {
        TypedValue typedValue = new TypedValue();
        return !appCompatActivity.getTheme().resolveAttribute(i, typedValue, true) ? -7829368 : typedValue.data;
    }

    /**
     * Builds and shows a bottom sheet entirely in code: a centered 40x4 dp handle bar, a one-line
     * bold title naming the matched model, a subtitle, one tappable row per color of that model,
     * and an outlined 'Más tarde' button. Colors come from theme attributes via resolveThemeColor.
     * Each row's listener gets the dialog, the ColorChoiceHandler and that row's MotoColor, and
     * the button's listener gets the dialog and the ActionTask. Both the handler and the task are
     * built with onColorConfirmed.
     */
    public static void showColorPicker(AppCompatActivity activity, String motoName, Function2 onColorConfirmed) {
        MotoModel motoModelMatchMoto2 = matchMoto(motoName);
        String str = "¡Detectamos tu " + motoModelMatchMoto2.displayName + "!";
        ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(activity, motoModelMatchMoto2, onColorConfirmed);
        ActionTask datePickerController = new ActionTask(motoModelMatchMoto2, activity, onColorConfirmed, 1);
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        int iResolveThemeColor = resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurface);
        int iResolveThemeColor2 = resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurfaceVariant);
        int iResolveThemeColor3 = resolveThemeColor(activity, com.google.android.material.R.attr.colorSurfaceContainerLow);
        int iResolveThemeColor4 = resolveThemeColor(activity, com.google.android.material.R.attr.colorOutlineVariant);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(activity, 24), dpToPx(activity, 20), dpToPx(activity, 24), dpToPx(activity, 24));
        View view = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(activity, 40), dpToPx(activity, 4));
        // Gravity 1 centers the handle horizontally within the vertical layout.
        layoutParams.gravity = 1;
        layoutParams.bottomMargin = dpToPx(activity, 16);
        view.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(iResolveThemeColor4);
        gradientDrawable.setCornerRadius(dpToPx(activity, 2));
        view.setBackground(gradientDrawable);
        linearLayout.addView(view);
        TextView textView = new TextView(activity);
        textView.setText(str);
        textView.setTextSize(20.0f);
        textView.setTextColor(iResolveThemeColor);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(activity);
        textView2.setText("Elegí el color oficial de tu moto:");
        textView2.setTextSize(14.0f);
        textView2.setTextColor(iResolveThemeColor2);
        textView2.setPadding(0, dpToPx(activity, 4), 0, dpToPx(activity, 16));
        linearLayout.addView(textView2);
        // Rows follow the model's color list order, so the first row is the color resolveSelection
        // takes by default.
        for (MotoColor next : (List<MotoColor>) motoModelMatchMoto2.colors) {
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout2.setOrientation(0);
            // 16 is vertical centering, so the swatch and label line up; the -1/-2 below make the
            // row full width and wrap its height.
            linearLayout2.setGravity(16);
            linearLayout2.setPadding(dpToPx(activity, 12), dpToPx(activity, 12), dpToPx(activity, 12), dpToPx(activity, 12));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.bottomMargin = dpToPx(activity, 6);
            linearLayout2.setLayoutParams(layoutParams2);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setColor(iResolveThemeColor3);
            gradientDrawable2.setStroke(dpToPx(activity, 1), iResolveThemeColor4);
            gradientDrawable2.setCornerRadius(dpToPx(activity, 14));
            linearLayout2.setBackground(gradientDrawable2);
            TypedValue typedValue = new TypedValue();
            // Ripple foreground from the theme's selectable background, while the row's own
            // background keeps the rounded fill and outline.
            activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            linearLayout2.setForeground(activity.getDrawable(typedValue.resourceId));
            View view2 = new View(activity);
            int iDpToPx = dpToPx(activity, 28);
            view2.setLayoutParams(new LinearLayout.LayoutParams(iDpToPx, iDpToPx));
            String str2 = (String) colorHexByName.get(next.key);
            GradientDrawable gradientDrawable3 = new GradientDrawable();
            // Shape 1 makes the 28 dp swatch a circle.
            gradientDrawable3.setShape(1);
            // Keys missing from colorHexByName fall back to gray, so parseColor always gets a
            // well-formed string.
            if (str2 == null) {
                str2 = "#808080";
            }
            gradientDrawable3.setColor(Color.parseColor(str2));
            gradientDrawable3.setStroke(dpToPx(activity, 1), iResolveThemeColor4);
            view2.setBackground(gradientDrawable3);
            linearLayout2.addView(view2);
            TextView textView3 = new TextView(activity);
            textView3.setText(next.name);
            textView3.setTextSize(15.0f);
            textView3.setTextColor(iResolveThemeColor);
            textView3.setTypeface(Typeface.DEFAULT_BOLD);
            textView3.setPadding(dpToPx(activity, 14), 0, 0, 0);
            textView3.setMaxLines(1);
            textView3.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout2.addView(textView3);
            linearLayout2.setOnClickListener(new ActionClickListener(bottomSheetDialog, colorChoiceHandler, next, 3));
            linearLayout.addView(linearLayout2);
        }
        // Passing the outlined style attribute as the default style gives the button its outlined
        // look.
        com.google.android.material.button.MaterialButton materialButton = new com.google.android.material.button.MaterialButton(activity, null, com.google.android.material.R.attr.materialButtonOutlinedStyle);
        materialButton.setText("Más tarde");
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, dpToPx(activity, 48));
        layoutParams3.topMargin = dpToPx(activity, 8);
        materialButton.setLayoutParams(layoutParams3);
        materialButton.setCornerRadius(dpToPx(activity, 14));
        materialButton.setOnClickListener(new ActionClickListener3(6, bottomSheetDialog, datePickerController));
        linearLayout.addView(materialButton);
        // Nothing in this method dismisses the sheet once shown.
        bottomSheetDialog.setContentView(linearLayout);
        bottomSheetDialog.show();
    }
}
