/*
 * Holds the settings of one animated transition in a motion scene: start and end target ids,
 * duration, interpolator, stagger, touch anchor and auto-transition mode. All three constructors
 * first assign the same defaults. The first then takes a start id and scene defaults, the second
 * copies chosen settings from another transition, and the third reads them from an XML attribute
 * set. The XML path also loads referenced layout constraint sets into the scene's constraintSets,
 * and resolves xml references through the scene.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;

import com.fensalin.app.R;

import java.util.ArrayList;

public final class Transition2 {
    public final MotionSceneData scene;
    /**
     * -1 means no start constraint set was given. Only the XML constructor can change it.
     */
    public int startConstraintSetId = -1;
    /**
     * The copy constructor shares this list by reference with the source transition, so adding a
     * key frame to one also adds it to the other.
     */
    public ArrayList keyFrames;
    public int endId;
    public int startId; 
    /**
     * Starts from scene.defaultDuration. The XML path raises any value below 8 to 8.
     */
    public int duration; 
    public final ArrayList keyAttributes;
    public int pathMotionMode;
    public float stagger;
    public SwipeHandler swipeHandler;
    public int touchAnchorId; 
    public int touchAnchorSide; 
    public boolean isEnabled;
    /**
     * Set only by the XML constructor, when endId is still -1 after all attributes are read.
     */
    public boolean hasNoEndTarget;
    public int autoTransition;
    /**
     * -2 means interpolatorResId names a resource, and -1 means interpolatorString holds a text
     * value. Any other value comes straight from the integer attribute.
     */
    public int interpolatorType; 
    public String interpolatorString; 
    public int interpolatorResId; 
    
    /** Usado por la creacion normal */
    public Transition2(MotionSceneData scene, int startId) {
        // After the shared defaults, endId becomes R.id.view_transition and startId takes the
        // argument. Duration and touch anchor come from the scene.
        this.hasNoEndTarget = false;
        this.startId = -1;
        this.endId = -1;
        this.interpolatorType = 0;
        this.interpolatorString = null;
        this.interpolatorResId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        this.keyFrames = new ArrayList();
        this.swipeHandler = null;
        this.keyAttributes = new ArrayList();
        this.pathMotionMode = 0;
        this.isEnabled = false;
        this.autoTransition = -1;
        this.touchAnchorId = 0;
        this.touchAnchorSide = 0;
        this.startConstraintSetId = -1;
        this.scene = scene;
        this.endId = R.id.view_transition;
        this.startId = startId;
        this.duration = scene.defaultDuration;
        this.touchAnchorId = scene.defaultTouchAnchorId;
    }

    /** Toma los valores por defecto de otra transicion, si la hay */
    public Transition2(MotionSceneData scene, Transition2 other) {
        this.startConstraintSetId = -1;
        this.hasNoEndTarget = false;
        this.startId = -1;
        this.endId = -1;
        this.interpolatorType = 0;
        this.interpolatorString = null;
        this.interpolatorResId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        this.keyFrames = new ArrayList();
        this.swipeHandler = null;
        this.keyAttributes = new ArrayList();
        this.pathMotionMode = 0;
        this.isEnabled = false;
        this.autoTransition = -1;
        this.touchAnchorId = 0;
        this.touchAnchorSide = 0;
        this.scene = scene;
        this.duration = scene.defaultDuration;
        // With a null other, only the duration differs from the shared defaults: startId and endId
        // stay -1 and touchAnchorId stays 0.
        if (other != null) {
            this.autoTransition = other.autoTransition;
            this.interpolatorType = other.interpolatorType;
            this.interpolatorString = other.interpolatorString;
            this.interpolatorResId = other.interpolatorResId;
            this.duration = other.duration;
            // The same list object as other's, not a copy.
            this.keyFrames = other.keyFrames;
            this.stagger = other.stagger;
            this.touchAnchorId = other.touchAnchorId;
        }
    }

    /** Usado por el deserializador */
    public Transition2(MotionSceneData scene, Context context, XmlResourceParser xmlResourceParser) {
        this.startConstraintSetId = -1;
        this.hasNoEndTarget = false;
        this.startId = -1;
        this.endId = -1;
        this.interpolatorType = 0;
        this.interpolatorString = null;
        this.interpolatorResId = -1;
        this.duration = 400;
        this.stagger = 0.0f;
        this.keyFrames = new ArrayList();
        this.swipeHandler = null;
        this.keyAttributes = new ArrayList();
        this.pathMotionMode = 0;
        this.isEnabled = false;
        this.autoTransition = -1;
        this.touchAnchorSide = 0;
        // Scene defaults are set before the attribute loop, so any attribute missing from the XML
        // keeps them.
        int i = scene.defaultDuration;
        SparseArray sparseArray = scene.constraintSets;
        this.duration = i;
        this.touchAnchorId = scene.defaultTouchAnchorId;
        this.scene = scene;
        // Only attribute indices 0 to 10 of ConstraintAttrs.ATTRIBUTES are handled, in the order
        // the TypedArray reports them. Any other index is ignored.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), ConstraintAttrs.ATTRIBUTES);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i2 = 0; i2 < indexCount; i2++) {
            int index = obtainStyledAttributes.getIndex(i2);
            if (index == 2) {
                this.startId = obtainStyledAttributes.getResourceId(index, -1);
                // A layout reference is loaded into a new ConstraintSetData and registered in the
                // scene under the same id. An xml reference is replaced by the id the scene
                // resolves for it. Any other resource type keeps the raw id.
                String b = context.getResources().getResourceTypeName(this.startId);
                if ("layout".equals(b)) {
                    ConstraintSetData constraintSet = new ConstraintSetData();
                    constraintSet.load(context, this.startId);
                    sparseArray.append(this.startId, constraintSet);
                } else if ("xml".equals(b)) {
                    this.startId = scene.resolveXmlId(context, this.startId);
                }
            } else if (index == 3) {
                this.endId = obtainStyledAttributes.getResourceId(index, this.endId);
                String b2 = context.getResources().getResourceTypeName(this.endId);
                if ("layout".equals(b2)) {
                    ConstraintSetData constraintSet2 = new ConstraintSetData();
                    constraintSet2.load(context, this.endId);
                    sparseArray.append(this.endId, constraintSet2);
                } else if ("xml".equals(b2)) {
                    this.endId = scene.resolveXmlId(context, this.endId);
                }
            } else if (index == 6) {
                // In Android's TypedValue, type 1 is a reference and type 3 is a string. Any other
                // type is read as an integer interpolator mode.
                int type = obtainStyledAttributes.peekValue(index).type;
                if (type == 1) {
                    this.interpolatorResId = obtainStyledAttributes.getResourceId(index, -1);
                    if (this.interpolatorResId != -1) {
                        this.interpolatorType = -2;
                    }
                } else if (type == 3) {
                    this.interpolatorString = obtainStyledAttributes.getString(index);
                    if (this.interpolatorString != null) {
                        // A string with a slash somewhere after its first character is read again
                        // as a resource id with type -2. A string without one is kept as text with
                        // type -1.
                        if (this.interpolatorString.indexOf("/") > 0) {
                            this.interpolatorResId = obtainStyledAttributes.getResourceId(index, -1);
                            this.interpolatorType = -2;
                        } else {
                            this.interpolatorType = -1;
                        }
                    }
                } else {
                    this.interpolatorType = obtainStyledAttributes.getInteger(index, this.interpolatorType);
                }
            } else if (index == 4) {
                this.duration = obtainStyledAttributes.getInt(index, this.duration);
                // Example: a duration of 0 or 5 becomes 8, while 300 stays 300.
                if (this.duration < 8) {
                    this.duration = 8;
                }
            } else if (index == 8) {
                this.stagger = obtainStyledAttributes.getFloat(index, this.stagger);
            } else if (index == 1) {
                this.pathMotionMode = obtainStyledAttributes.getInteger(index, this.pathMotionMode);
            } else if (index == 0) {
                this.startConstraintSetId = obtainStyledAttributes.getResourceId(index, this.startConstraintSetId);
            } else if (index == 9) {
                this.isEnabled = obtainStyledAttributes.getBoolean(index, this.isEnabled);
            } else if (index == 7) {
                this.autoTransition = obtainStyledAttributes.getInteger(index, -1);
            } else if (index == 5) {
                this.touchAnchorId = obtainStyledAttributes.getInteger(index, 0);
            } else if (index == 10) {
                this.touchAnchorSide = obtainStyledAttributes.getInteger(index, 0);
            }
        }
        // endId starts at -1 here and keeps that value unless the end attribute supplied a
        // resource id.
        if (this.endId == -1) {
            this.hasNoEndTarget = true;
        }
        // The TypedArray is recycled only after every attribute has been read. It must not be used
        // after this call.
        obtainStyledAttributes.recycle();
    }
}
