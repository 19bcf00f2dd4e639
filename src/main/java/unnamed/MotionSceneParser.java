/*
 * Reads a layout description XML resource once, in the constructor, into two maps keyed by id:
 * states, each holding its size variants, and standalone constraint sets. A Variant tag attaches
 * to the most recent State tag before it; one that comes before any State is parsed but dropped.
 * For a state id and a size, setState then applies the first variant whose matches test passes, or
 * the state's own set. It remembers the current state and variant so that repeated calls do no
 * extra work.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses states, variants and constraint sets from XML and applies the
 * constraint set matching a state and size to the layout.
 */
public final class MotionSceneParser {

    public final SparseArray<ConstraintSet> mConstraintSetMap = new SparseArray<>();
    public final ConstraintLayout mConstraintLayout;
    public final SparseArray<LayoutState> mStateList = new SparseArray<>();
    /**
     * Index into the current state's variants list, or -1 when no variant is in use; setState
     * compares against it to avoid reapplying the same set.
     */
    public int mCurrentVariantID = -1;
    /**
     * Starts at -1, so a first setState call with id -1 takes the same-state branch and uses the
     * first stored state.
     */
    public int mCurrentStateID = -1;

    public MotionSceneParser(Context context, ConstraintLayout constraintLayout, int resourceID) {
        mConstraintLayout = constraintLayout;
        XmlResourceParser parser = context.getResources().getXml(resourceID);
        try {
            int eventType = parser.getEventType();
            LayoutState state = null;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG: {
                        String tagName = parser.getName();

                        switch (tagName) {
                            case "StateSet":
                            case "layoutDescription":
                                break;

                            case "State": {
                                state = new LayoutState(context, parser);
                                mStateList.put(state.id, state);
                                break;
                            }
                            case "Variant": {
                                LayoutVariant variant = new LayoutVariant(context, parser);
                                if (state != null) {
                                    state.variants.add(variant);
                                }
                                break;
                            }
                            case "ConstraintSet": {
                                parseConstraintSet(context, parser);
                                break;
                            }
                        }
                        break;
                    }
                    case XmlResourceParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
        } finally {
            parser.close();
        }
    }

    /**
     * Parses a constraint set and stores it under its id; sets without an id are skipped.
     */
    public final void parseConstraintSet(Context context, XmlResourceParser parser) {
        ConstraintSet set = new ConstraintSet();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String attr = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            if (attr != null && val != null) {
                if ("id".equals(attr)) {
                    int id;
                    // For a value like "@+id/name", the part after the slash is resolved as an id
                    // resource of this package.
                    int len = val.indexOf('/');
                    if (len != -1) {
                        id = context.getResources().getIdentifier(val.substring(len + 1), "id", context.getPackageName());
                    } else {
                        id = -1;
                    }
                    // Without a slash, the text after the first character is parsed as a number,
                    // so "@5" gives 5; a one-character value keeps -1 as the key.
                    if (id == -1) {
                        if (val.length() > 1) {
                            id = Integer.parseInt(val.substring(1));
                        }
                    }
                    // Only the first id attribute counts: the set loads its content from the
                    // parser and the method returns.
                    set.load(context, parser);
                    mConstraintSetMap.put(id, set);
                    return;
                }
            }
        }
    }

    public final void setState(float width, float height, int id) {
        if (id == mCurrentStateID) {
            // For the same state again only the variant may need changing; with id -1 the first
            // stored state is used.
            LayoutState state = id == -1
                    ? mStateList.valueAt(0) : mStateList.get(mCurrentStateID);
            if (mCurrentVariantID == -1
                    || !((LayoutVariant) state.variants.get(mCurrentVariantID)).matches(width, height)) {
                int match = -1;
                for (int i = 0; i < state.variants.size(); i++) {
                    if (((LayoutVariant) state.variants.get(i)).matches(width, height)) {
                        match = i;
                        break;
                    }
                }
                // Nothing is reapplied when the best variant is already the current one, including
                // when the current index is -1 and still no variant matches.
                if (mCurrentVariantID == match) {
                    return;
                }
                ConstraintSet set = match == -1
                        ? null : ((LayoutVariant) state.variants.get(match)).constraintSet;
                int vId = match == -1
                        ? -1 : ((LayoutVariant) state.variants.get(match)).constraintId;
                // In this branch a missing match keeps the current layout; the state's own set is
                // not used as a fallback.
                if (set == null) {
                    return;
                }

                mCurrentVariantID = match;
                set.applyTo(mConstraintLayout);
            }
        } else {
            mCurrentStateID = id;
            LayoutState state = mStateList.get(mCurrentStateID);
            int match = -1;
            for (int i = 0; i < state.variants.size(); i++) {
                if (((LayoutVariant) state.variants.get(i)).matches(width, height)) {
                    match = i;
                    break;
                }
            }
            // A new state falls back to its own constraint set when no variant matches, and
            // mCurrentVariantID then becomes -1.
            ConstraintSet set = match == -1
                    ? state.constraintSet : ((LayoutVariant) state.variants.get(match)).constraintSet;
            int setId = match == -1
                    ? -1 : ((LayoutVariant) state.variants.get(match)).constraintId;
            // If neither a variant nor the state has a set, nothing is applied and
            // mCurrentVariantID keeps its old value even though the state id has changed.
            if (set == null) {
                return;
            }
            mCurrentVariantID = match;
            set.applyTo(mConstraintLayout);
        }
    }
}
