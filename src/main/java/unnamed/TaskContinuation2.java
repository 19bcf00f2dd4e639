/*
 * Coroutine lambda whose body, picked by type, serves the auth screen, the intercom screens and
 * tiles, place search, account features or the weather sheet. invoke builds a fresh instance
 * through create, carrying over type, argument and captured (for types 1 to 3 it stores the
 * incoming state as argument), then runs invokeSuspend once with Unit. Every type except 5 updates
 * UI or calls back and returns Unit. Type 5 returns a list of place results, taken from
 * RouteSearchHelper.geoCache when possible and otherwise gathered through a chain of fallback
 * searches.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.databinding.ActivityAuthBinding;
import com.fensalin.app.databinding.BottomSheetWeatherForecastBinding;
import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.intercom.IntercomPassengerTileService;
import com.fensalin.app.intercom.IntercomTileService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.osmdroid.util.GeoPoint;

/**
 * Runs one of seven coroutine bodies chosen by type (0-3, 5, 6, and the default for any other
 * type); what argument and captured hold differs per type. (Type 4 copied a lifecycle library
 * internal that nothing in the app reaches, and was cut.)
 */
public final class TaskContinuation2 extends SuspendLambda implements Function2<Object, Object, Object> {
   // selects which coroutine body this instance runs
   public final int type;
   /**
    * Not final because create sets it after construction for types 1 to 3, where it receives the
    * state value passed to invoke.
    */
   public Object argument;
   public final Object captured;

   public TaskContinuation2(Object argument, Object captured, Continuation continuation, int type) {
      super(2, continuation);
      this.type = type;
      this.argument = argument;
      this.captured = captured;
   }

   /**
    * Leaves argument null; for types 1 to 3, create fills it in.
    */
   public TaskContinuation2(Object captured, Continuation continuation, int type) {
      super(2, continuation);
      this.type = type;
      this.captured = captured;
   }

   /**
    * Type 5 entry point: the query goes into captured and the optional proximity center into
    * argument.
    */
   public TaskContinuation2(String query, GeoPoint proximityCenter, Continuation continuation) {
      super(2, continuation);
      this.type = 5;
      this.captured = query;
      this.argument = proximityCenter;
   }

   /**
    * The first parameter is used only by types 1 to 3; for the other types the coroutine scope
    * passed in is discarded and the stored fields are carried over. Any type outside 0-3, 5 and 6
    * becomes type 7.
    */
   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      switch(this.type) {
      case 0:
         return new TaskContinuation2((AuthActivity)this.argument, (String)this.captured, continuation, 0);
      case 1:
         TaskContinuation2 activityTask = new TaskContinuation2((IntercomActivity)this.captured, continuation, 1);
         activityTask.argument = obj;
         return activityTask;
      case 2:
         TaskContinuation2 passengerTask = new TaskContinuation2((IntercomPassengerTileService)this.captured, continuation, 2);
         passengerTask.argument = obj;
         return passengerTask;
      case 3:
         TaskContinuation2 tileTask = new TaskContinuation2((IntercomTileService)this.captured, continuation, 3);
         tileTask.argument = obj;
         return tileTask;
      case 5:
         return new TaskContinuation2((String)this.captured, (GeoPoint)this.argument, continuation);
      case 6:
         return new TaskContinuation2((Function2)this.argument, (Context)this.captured, continuation, 6);
      default:
         return new TaskContinuation2((WeatherForecastSheet)this.argument, (String)this.captured, continuation, 7);
      }
   }

   /**
    * Each call starts from a new instance, so a body never sees fields changed by an earlier run.
    */
   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch(this.type) {
      case 0:
         return ((TaskContinuation2)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      case 1:
         return ((TaskContinuation2)create((IntercomState)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      case 2:
         return ((TaskContinuation2)create((IntercomState)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      case 3:
         return ((TaskContinuation2)create((IntercomState)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      case 5:
         return ((TaskContinuation2)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      case 6:
         return ((TaskContinuation2)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      default:
         return ((TaskContinuation2)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Shared default: type 5 returns this empty list for short queries, and type 6 passes it on
      // when no features are available.
      Collection resultList = EmptyList.INSTANCE;
      Unit unit = Unit.INSTANCE;
      Object captured = this.captured;
      switch(this.type) {
      case 0: {
         // Each body first hands the resumed result to ResultUtils2.throwOnFailure before touching
         // any state.
         ResultUtils2.throwOnFailure(result);
         AuthActivity activity = (AuthActivity)this.argument;
         activity.setLoadingState(false);
         // The message is stored before the screen's views are switched: five are hidden and the
         // waitlist prompt is shown.
         activity.pendingMessage = (String)captured;
         activity.setLoadingState(false);
         ActivityAuthBinding binding = activity.binding;
         // Each step re-reads activity.binding. If it is null at any step, throwLateinitError is
         // called, and if that returns, throw null raises a NullPointerException, so the body
         // never reaches its return with an unset binding.
         if(binding != null) {
            binding.cardNotRegisteredPrompt.setVisibility(View.GONE);
            ActivityAuthBinding binding2 = activity.binding;
            if(binding2 != null) {
               binding2.cardOnboardingNickname.setVisibility(View.GONE);
               ActivityAuthBinding binding3 = activity.binding;
               if(binding3 != null) {
                  binding3.btnGoogleSignIn.setVisibility(View.GONE);
                  ActivityAuthBinding binding4 = activity.binding;
                  if(binding4 != null) {
                     binding4.tvToggleAuthMode.setVisibility(View.GONE);
                     ActivityAuthBinding binding5 = activity.binding;
                     if(binding5 != null) {
                        binding5.cardWaitlistSuccess.setVisibility(View.GONE);
                        ActivityAuthBinding binding6 = activity.binding;
                        if(binding6 != null) {
                           binding6.cardWaitlistPrompt.setVisibility(View.VISIBLE);
                        } else {
                           BikerHelpersKt.throwLateinitError("binding");
                           throw null;
                        }
                     } else {
                        BikerHelpersKt.throwLateinitError("binding");
                        throw null;
                     }
                  } else {
                     BikerHelpersKt.throwLateinitError("binding");
                     throw null;
                  }
               } else {
                  BikerHelpersKt.throwLateinitError("binding");
                  throw null;
               }
            } else {
               BikerHelpersKt.throwLateinitError("binding");
               throw null;
            }
         } else {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
         }
         return unit;
      }
      case 1: {
         // Types 1 to 3 forward the state received by invoke, either to the activity's updateUi or
         // to the static refreshTileState of the matching tile service.
         IntercomState state = (IntercomState)this.argument;
         ResultUtils2.throwOnFailure(result);
         IntercomActivity activity = (IntercomActivity)captured;
         activity.updateUi(state);
         return unit;
      }
      case 2: {
         IntercomState state = (IntercomState)this.argument;
         ResultUtils2.throwOnFailure(result);
         IntercomPassengerTileService.refreshTileState((IntercomPassengerTileService)captured, state);
         return unit;
      }
      case 3: {
         IntercomState state = (IntercomState)this.argument;
         ResultUtils2.throwOnFailure(result);
         IntercomTileService.refreshTileState((IntercomTileService)captured, state);
         return unit;
      }
      case 5: {
         GeoPoint proximityCenter = (GeoPoint)this.argument;
         ResultUtils2.throwOnFailure(result);
         // A query under two characters after trimming returns the empty list and is not cached.
         String normalized = StringUtils.trim((String)captured).toString();
         if(normalized.length() < 2) {
            return resultList;
         } else {
            // The center is truncated to hundredths of a degree, so nearby centers share cache
            // entries. Latitude 40.4168 and longitude -3.7038 give 4041 and -370, so the key part
            // is 4041_-370; a null center gives none.
            String centerKey = proximityCenter != null
               ? (int)(proximityCenter.getLatitude() * 100) + "_" + (int)(proximityCenter.getLongitude() * 100)
               : "none";
            // Lowercasing with Locale.ROOT keeps the key independent of the device language; for
            // example, Gran Via near that center becomes gran via_4041_-370.
            String cacheKey = normalized.toLowerCase(Locale.ROOT) + "_" + centerKey;
            List cached = (List)RouteSearchHelper.geoCache.get(cacheKey);
            if(cached != null) {
               return cached;
            } else {
               // Each fallback pass below searches these variants and adds to one shared result
               // list.
               List variants = RouteSearchHelper.INSTANCE.buildQueryVariants(normalized);
               ArrayList allResults = new ArrayList();
               // Dedup keys persist across passes, so a place found in an earlier pass is not
               // added again by a later one.
               Set seenCoords = new LinkedHashSet();
               for(int index = 0; ; ++index) {
                  if(index >= normalized.length()) {
                     if(!StringSearch.containsIgnoreCase(normalized, "calle", true)) {
                        StringSearch.containsIgnoreCase(normalized, "av", true);
                     }
                     break;
                  }
                  if(Character.isDigit(normalized.charAt(index))) {
                     break;
                  }
               }

               // A point whose latitude or longitude is exactly 0 is treated as having no center.
               boolean hasCenter = proximityCenter != null && proximityCenter.getLatitude() != 0.0D && proximityCenter.getLongitude() != 0.0D;
               if(hasCenter) {
                  Iterator variantIterator = variants.iterator();

                  while(variantIterator.hasNext()) {
                     String variant = (String)variantIterator.next();
                     // First pass, run only when there is a center: search each variant with the
                     // flag true and stop after the first variant that brings the total to 6 or
                     // more. The check runs after a whole variant, so the total can exceed 6.
                     ArrayList found = RouteSearchHelper.searchNominatim(variant, proximityCenter, normalized, true);
                     int resultIndex = 0;

                     for(int resultCount = found.size(); resultIndex < resultCount; ++resultIndex) {
                        Object item = found.get(resultIndex);
                        PlaceSearchResult place = (PlaceSearchResult)item;
                        double latitude = place.location.getLatitude();
                        int lngKey = (int)(place.location.getLongitude() * 1000.0D);
                        String title = place.title.toLowerCase(Locale.ROOT);
                        // The dedup key is the lowercased title plus coordinates truncated to
                        // thousandths of a degree; Plaza Mayor at 40.41538, -3.70740 gives plaza
                        // mayor|40415|-3707.
                        String coordKey = title + "|" + (int)(latitude * 1000.0D) + "|" + lngKey;
                        if(!seenCoords.contains(coordKey)) {
                           seenCoords.add(coordKey);
                           allResults.add(place);
                        }
                     }

                     if(allResults.size() >= 6) {
                        break;
                     }
                  }
               }

               // The second pass runs whenever fewer than 4 results exist, including when there
               // was no center. It searches with the flag false until 12 or more are collected.
               if(allResults.size() < 4) {
                  Iterator variantIterator = variants.iterator();

                  while(variantIterator.hasNext()) {
                     String variant = (String)variantIterator.next();
                     ArrayList found = RouteSearchHelper.searchNominatim(variant, proximityCenter, normalized, false);
                     int resultIndex = 0;

                     for(int resultCount = found.size(); resultIndex < resultCount; ++resultIndex) {
                        Object item = found.get(resultIndex);
                        PlaceSearchResult place = (PlaceSearchResult)item;
                        int latKey = (int)(place.location.getLatitude() * 1000.0D);
                        int lngKey = (int)(place.location.getLongitude() * 1000.0D);
                        String title = place.title.toLowerCase(Locale.ROOT);
                        String coordKey = title + "|" + latKey + "|" + lngKey;
                        if(!seenCoords.contains(coordKey)) {
                           seenCoords.add(coordKey);
                           allResults.add(place);
                        }
                     }

                     if(allResults.size() >= 12) {
                        break;
                     }
                  }
               }

               // Third pass, run only if nothing was found and the query contains a comma. It
               // retries with variants of the trimmed text before the first comma, skipping
               // variants shorter than 2 characters and stopping at the first that yields
               // anything. The full query is still passed as the third argument.
               if(allResults.isEmpty() && StringUtils.contains(normalized, ",", false)) {
                  String firstPart = (String)CollectionUtils.first(StringUtils.split(normalized, new String[]{","}));
                  String street;
                  if(firstPart != null) {
                     street = StringUtils.trim(firstPart).toString();
                  } else {
                     street = null;
                  }

                  if(street == null) {
                     street = "";
                  }

                  List streetVariants = RouteSearchHelper.INSTANCE.buildQueryVariants(street);
                  Iterator streetIterator = streetVariants.iterator();

                  while(streetIterator.hasNext()) {
                     String streetVariant = (String)streetIterator.next();
                     if(streetVariant.length() >= 2) {
                        ArrayList found = RouteSearchHelper.searchNominatim(streetVariant, proximityCenter, normalized, false);
                        int resultIndex = 0;

                        for(int resultCount = found.size(); resultIndex < resultCount; ++resultIndex) {
                           Object item = found.get(resultIndex);
                           PlaceSearchResult place = (PlaceSearchResult)item;
                           int latKey = (int)(place.location.getLatitude() * 1000.0D);
                           int lngKey = (int)(place.location.getLongitude() * 1000.0D);
                           String title = place.title.toLowerCase(Locale.ROOT);
                           String coordKey = title + "|" + latKey + "|" + lngKey;
                           if(!seenCoords.contains(coordKey)) {
                              seenCoords.add(coordKey);
                              allResults.add(place);
                           }
                        }

                        if(!allResults.isEmpty()) {
                           break;
                        }
                     }
                  }
               }

               // Last resort: searchPhoton over each variant until one returns results, then once
               // more with the whole normalized query.
               if(allResults.isEmpty()) {
                  Iterator variantIterator = variants.iterator();

                  while(variantIterator.hasNext()) {
                     String variant = (String)variantIterator.next();
                     ArrayList found = RouteSearchHelper.searchPhoton(variant, proximityCenter, normalized);
                     int resultIndex = 0;

                     for(int resultCount = found.size(); resultIndex < resultCount; ++resultIndex) {
                        Object item = found.get(resultIndex);
                        PlaceSearchResult place = (PlaceSearchResult)item;
                        int latKey = (int)(place.location.getLatitude() * 1000.0D);
                        int lngKey = (int)(place.location.getLongitude() * 1000.0D);
                        String title = place.title.toLowerCase(Locale.ROOT);
                        String coordKey = title + "|" + latKey + "|" + lngKey;
                        if(!seenCoords.contains(coordKey)) {
                           seenCoords.add(coordKey);
                           allResults.add(place);
                        }
                     }

                     if(!allResults.isEmpty()) {
                        break;
                     }
                  }

                  if(allResults.isEmpty()) {
                     ArrayList found = RouteSearchHelper.searchPhoton(normalized, proximityCenter, normalized);
                     int resultIndex = 0;

                     for(int resultCount = found.size(); resultIndex < resultCount; ++resultIndex) {
                        Object item = found.get(resultIndex);
                        PlaceSearchResult place = (PlaceSearchResult)item;
                        int latKey = (int)(place.location.getLatitude() * 1000.0D);
                        int lngKey = (int)(place.location.getLongitude() * 1000.0D);
                        String title = place.title.toLowerCase(Locale.ROOT);
                        String coordKey = title + "|" + latKey + "|" + lngKey;
                        if(!seenCoords.contains(coordKey)) {
                           seenCoords.add(coordKey);
                           allResults.add(place);
                        }
                     }
                  }
               }

               String countryCode = RouteSearchHelper.countryCodeFor(proximityCenter);
               // Each result is paired with its distanceToAsDouble from the center when the center
               // is valid, otherwise with null.
               ArrayList withDistances = new ArrayList(CollectionUtils2.collectionSizeOrDefault(allResults, 10));
               int placeIndex = 0;

               for(int placeCount = allResults.size(); placeIndex < placeCount; ++placeIndex) {
                  PlaceSearchResult place = (PlaceSearchResult)allResults.get(placeIndex);
                  Double distance;
                  if(proximityCenter != null && proximityCenter.getLatitude() != 0.0D && proximityCenter.getLongitude() != 0.0D) {
                     double meters = proximityCenter.distanceToAsDouble(place.location);
                     distance = new Double(meters);
                  } else {
                     distance = null;
                  }

                  withDistances.add(PlaceSearchResult.withDistance(place, distance));
               }

               boolean centered;
               if(proximityCenter != null && proximityCenter.getLatitude() != 0.0D && proximityCenter.getLongitude() != 0.0D) {
                  centered = true;
               } else {
                  centered = false;
               }

               // Results are sorted by a comparator built from the center's country code, whether
               // a valid center exists, and the query.
               LocationSorter sorter = new LocationSorter(countryCode, 8);
               List sorted = CollectionUtils.sortedCopy(withDistances, new DistanceComparator2(sorter, centered, normalized));
               // Only non-empty results are cached, so a search that found nothing runs again on
               // the next call.
               if(!sorted.isEmpty()) {
                  RouteSearchHelper.geoCache.put(cacheKey, sorted);
               }

               return sorted;
            }
         }
      }
      case 6: {
         ResultUtils2.throwOnFailure(result);
         Function2 callback = (Function2)this.argument;
         UserAccount account = BikerHelpersKt.loadUserAccount((Context)captured);
         // The flag passed to callback is always FALSE. The list is the account's features, or the
         // empty list when there is no account or it has no features.
         Boolean enabled = Boolean.FALSE;
         if(account != null) {
            List<String> features = account.getFeatures();
            if(features != null) {
               resultList = features;
            }
         }

         callback.invoke(enabled, resultList);
         return unit;
      }
      default: {
         ResultUtils2.throwOnFailure(result);
         WeatherForecastSheet sheet = (WeatherForecastSheet)this.argument;
         BottomSheetWeatherForecastBinding sheetBinding = sheet.binding;
         // Unlike type 0, a missing sheet binding is skipped silently instead of raising an error.
         if(sheetBinding != null) {
            sheetBinding.tvWeatherSheetLocation.setText((String)captured);
         }

         return unit;
      }
      }
   }
}
