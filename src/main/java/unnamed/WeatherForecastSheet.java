/*
 * Shows the current weather and a per-day forecast in a bottom sheet, all read from one
 * WeatherState returned by WeatherCache.rebuildPhrases() when the view is created. onCreateView
 * inflates the binding, onViewCreated fills the location, temperature, condition, rain alert and
 * day rows from that state, and onDestroyView drops the binding, so the binding is only usable
 * between those two callbacks. Each color is picked from a pair according to whether the
 * configuration is in night mode. When the state has no locality, a coroutine on the view's
 * lifecycle scope resolves one from the cached coordinates.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import com.fensalin.app.R;
import com.fensalin.app.databinding.BottomSheetWeatherForecastBinding;
import com.fensalin.app.databinding.ItemWeatherForecastDayBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

public final class WeatherForecastSheet extends BottomSheetDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView. Each use below first calls getClass()
     * on it, which throws a NullPointerException if the view is already gone.
     */
    public BottomSheetWeatherForecastBinding binding;

    @Override // com.google.android.material.bottomsheet.BottomSheetDialogFragment, androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default dialog is cast to BottomSheetDialog, and the show listener is attached
        // before returning so it runs when the sheet appears.
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        onCreateDialog.getClass();
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) onCreateDialog;
        bottomSheetDialog.setOnShowListener(new BottomSheetShowListener(bottomSheetDialog, 1));
        return bottomSheetDialog;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container.
        this.binding = BottomSheetWeatherForecastBinding.inflate(inflater, container, false);
        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding = this.binding;
        bottomSheetWeatherForecastBinding.getClass();
        LinearLayout root = bottomSheetWeatherForecastBinding.getRoot();
        root.getClass();
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment holds no views after they are destroyed; anything that reads
        // the binding later finds null.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String capitalize;
        view.getClass();
        super.onViewCreated(view, savedInstanceState);

        // Every field filled below comes from this one returned state.
        WeatherState currentWeather = WeatherCache.rebuildPhrases();
        // uiMode masked with 48 (UI_MODE_NIGHT_MASK) and equal to 32 (UI_MODE_NIGHT_YES) means
        // night mode; z then selects the first color of each pair below.
        boolean z = (getResources().getConfiguration().uiMode & 48) == 32;

        // The location falls back from the state's locality to WeatherCache.locality, and then to
        // a fixed placeholder label when both are blank.
        String str3 = currentWeather.locality;
        if (StringUtils.isBlank(str3)) {
            str3 = WeatherCache.locality;
        }

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding = this.binding;
        bottomSheetWeatherForecastBinding.getClass();
        bottomSheetWeatherForecastBinding.tvWeatherSheetLocation.setText(StringUtils.isBlank(str3) ? "Ubicación actual" : str3);

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding2 = this.binding;
        bottomSheetWeatherForecastBinding2.getClass();
        bottomSheetWeatherForecastBinding2.tvWeatherSheetCurrentTemp.setText(currentWeather.temperature + "°C");

        // The condition is the first "•"-separated piece of the phrase, capitalized. When no first
        // piece exists, the fixed fallback "Despejado" is shown instead.
        List split = StringUtils.split(currentWeather.phrase, new String[]{"•"});
        String str4 = (String) CollectionUtils.first(split);
        if (str4 == null || (capitalize = StringUtils.capitalize(str4).toString()) == null) {
            capitalize = "Despejado";
        }

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding3 = this.binding;
        bottomSheetWeatherForecastBinding3.getClass();
        bottomSheetWeatherForecastBinding3.tvWeatherSheetCurrentCondition.setText(capitalize);
        String str5 = currentWeather.rainForecastPhrase;

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding4 = this.binding;
        bottomSheetWeatherForecastBinding4.getClass();
        // The rain phrase is shown unchanged; only its icon and colors depend on the keyword check
        // below.
        bottomSheetWeatherForecastBinding4.tvWeatherRainAlertText.setText(str5);

        // A match on any of the three keywords selects the rain icon and the rain color pair for
        // both the icon tint and the text. Any other text gets the sun icon and the other color
        // pair.
        if (StringUtils.containsIgnoreCase(str5, "probable", true) || StringUtils.containsIgnoreCase(str5, "lloviendo", true) || StringUtils.containsIgnoreCase(str5, "lluvia", true)) {
            int parseColor = Color.parseColor(z ? "#38BDF8" : "#0284C7");
            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding5 = this.binding;
            bottomSheetWeatherForecastBinding5.getClass();
            bottomSheetWeatherForecastBinding5.ivWeatherRainAlertIcon.setImageResource(R.drawable.ic_weather_rain);

            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding6 = this.binding;
            bottomSheetWeatherForecastBinding6.getClass();
            bottomSheetWeatherForecastBinding6.ivWeatherRainAlertIcon.setImageTintList(ColorStateList.valueOf(parseColor));

            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding7 = this.binding;
            bottomSheetWeatherForecastBinding7.getClass();
            bottomSheetWeatherForecastBinding7.tvWeatherRainAlertText.setTextColor(parseColor);
        } else {
            int parseColor2 = Color.parseColor(z ? "#10B981" : "#059669");

            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding8 = this.binding;
            bottomSheetWeatherForecastBinding8.getClass();
            bottomSheetWeatherForecastBinding8.ivWeatherRainAlertIcon.setImageResource(R.drawable.ic_weather_sun);

            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding9 = this.binding;
            bottomSheetWeatherForecastBinding9.getClass();
            bottomSheetWeatherForecastBinding9.ivWeatherRainAlertIcon.setImageTintList(ColorStateList.valueOf(parseColor2));

            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding10 = this.binding;
            bottomSheetWeatherForecastBinding10.getClass();
            bottomSheetWeatherForecastBinding10.tvWeatherRainAlertText.setTextColor(parseColor2);
        }

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding11 = this.binding;
        bottomSheetWeatherForecastBinding11.getClass();
        // Cleared first so that only the rows added below remain in the container.
        bottomSheetWeatherForecastBinding11.layoutForecastDaysContainer.removeAllViews();

        List<DailyForecastDay> dailyForecast = currentWeather.dailyForecast;
        // With no days, a single placeholder TextView takes the place of the list. setTextSize
        // uses sp by default, while setPadding takes raw pixels, so the padding does not scale
        // with screen density.
        if (dailyForecast.isEmpty()) {
            TextView textView6 = new TextView(requireContext());
            textView6.setText("Pronóstico no disponible temporalmente");
            textView6.setTextSize(12.0f);
            textView6.setPadding(12, 16, 12, 16);

            int colorValue = Color.parseColor(z ? "#94A3B8" : "#64748B");
            textView6.setTextColor(colorValue);

            BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding12 = this.binding;
            bottomSheetWeatherForecastBinding12.getClass();
            bottomSheetWeatherForecastBinding12.layoutForecastDaysContainer.addView(textView6);
        } else {
            LayoutInflater inflater = LayoutInflater.from(requireContext());
            for (DailyForecastDay day : dailyForecast) {
                WeatherIconStyle weatherIconStyle;
                BottomSheetWeatherForecastBinding containerBinding = this.binding;
                containerBinding.getClass();
                // Each row is inflated against the container to get layout parameters, but it is
                // not attached; it is added at the end of the loop body once it is filled.
                ItemWeatherForecastDayBinding itemWeatherForecastDayBinding = ItemWeatherForecastDayBinding.inflate(inflater, containerBinding.layoutForecastDaysContainer, false);

                TextView textView7 = itemWeatherForecastDayBinding.tvForecastDayName;
                String str6 = day.dayLabel;

                textView7.setText(str6);
                // Shows the minimum and then the maximum: tempMin 12 and tempMax 21 become "12° /
                // 21°".
                itemWeatherForecastDayBinding.tvForecastDayMinMax.setText(day.tempMin + "° / " + day.tempMax + "°");

                WeatherType weatherType = day.conditionType;
                // Condition ordinals 0 to 7 each map to an icon and a night/day color pair. Any
                // other ordinal throws NoWhenBranchMatchedException, which ends the rest of the
                // sheet setup.
                switch (weatherType.ordinal()) {
                    case 0:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_sun, Color.parseColor(z ? "#FBBF24" : "#D97706"));
                        break;
                    case 1:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_rain, Color.parseColor(z ? "#38BDF8" : "#0284C7"));
                        break;
                    case 2:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_storm, Color.parseColor(z ? "#C084FC" : "#7C3AED"));
                        break;
                    case 3:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_moon, Color.parseColor(z ? "#818CF8" : "#4F46E5"));
                        break;
                    case 4:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_fog, Color.parseColor(z ? "#94A3B8" : "#475569"));
                        break;
                    case 5:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_cloudy, Color.parseColor(z ? "#94A3B8" : "#64748B"));
                        break;
                    case 6:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_sunrise, Color.parseColor(z ? "#FB923C" : "#EA580C"));
                        break;
                    case 7:
                        weatherIconStyle = new WeatherIconStyle(R.drawable.ic_weather_sunset, Color.parseColor(z ? "#F472B6" : "#DB2777"));
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // The icon resource and color are stored in WeatherIconStyle as boxed numbers and
                // unboxed here.
                int intValue = ((Number) weatherIconStyle.icon).intValue();
                int intValue2 = ((Number) weatherIconStyle.color).intValue();

                itemWeatherForecastDayBinding.ivForecastDayIcon.setImageResource(intValue);
                itemWeatherForecastDayBinding.ivForecastDayIcon.setImageTintList(ColorStateList.valueOf(intValue2));

                // At 40 percent or more, the probability is appended and the text is set bold
                // (style 1) in the rain color, so 55 gives "<description> (55%)". At 39 or less,
                // the plain description is shown with normal weight (style 0) in the muted color
                // pair.
                if (day.rainProbability >= 40) {
                    int parseColor3 = Color.parseColor(z ? "#38BDF8" : "#0284C7");
                    itemWeatherForecastDayBinding.tvForecastDayCondition.setText(day.conditionDescription + " (" + day.rainProbability + "%)");
                    itemWeatherForecastDayBinding.tvForecastDayCondition.setTextColor(parseColor3);
                    itemWeatherForecastDayBinding.tvForecastDayCondition.setTypeface(null, 1);
                } else {
                    itemWeatherForecastDayBinding.tvForecastDayCondition.setText(day.conditionDescription);
                    itemWeatherForecastDayBinding.tvForecastDayCondition.setTextColor(Color.parseColor(z ? "#94A3B8" : "#64748B"));
                    itemWeatherForecastDayBinding.tvForecastDayCondition.setTypeface(null, 0);
                }

                BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding13 = this.binding;
                bottomSheetWeatherForecastBinding13.getClass();
                bottomSheetWeatherForecastBinding13.layoutForecastDaysContainer.addView(itemWeatherForecastDayBinding.getRoot());
            }
        }

        // Without a known place name, resolve one from the cached coordinates in the background
        if (StringUtils.isBlank(currentWeather.locality)) {
            double d = WeatherCache.latitude;
            double d2 = WeatherCache.longitude;
            // Both coordinates must be nonzero, so a value of exactly 0.0 on either axis skips the
            // lookup.
            if (d != 0.0d && d2 != 0.0d) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                lifecycleOwner.getClass();
                // The view lifecycle scope ties the lookup to this view. resolveLocality runs on
                // the default dispatcher and receives this fragment together with both
                // coordinates.
                LifecycleCoroutineScope scope = ActivityGuard.lifecycleScopeOf(lifecycleOwner);
                CoroutineLauncher.launch(scope, Dispatchers.getDefault(), null,
                        (taskScope, continuation) -> LocalityResolverKt.resolveLocality(this, d, d2, (Continuation) continuation), 2);
            }
        }

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding14 = this.binding;
        bottomSheetWeatherForecastBinding14.getClass();
        // Both close controls use a SheetClickListener on this fragment, tagged 0 for the close
        // button and 1 for the dismiss button.
        bottomSheetWeatherForecastBinding14.btnWeatherSheetClose.setOnClickListener(new SheetClickListener(this, 0));

        BottomSheetWeatherForecastBinding bottomSheetWeatherForecastBinding15 = this.binding;
        bottomSheetWeatherForecastBinding15.getClass();
        bottomSheetWeatherForecastBinding15.btnDismissWeatherSheet.setOnClickListener(new SheetClickListener(this, 1));
    }
}
