/*
 * Holds values read from an XML AttributeSet and can copy some of them from another instance.
 * readAttributes asks the Context for styled attributes against ConstraintAttrs.STYLEABLE, then
 * visits only the attributes that are present. Each styleable index is mapped through ATTR_MAP to
 * a case number, and that case stores the value in its field. Fields whose attributes are absent
 * keep their previous values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class ConstraintAttributes {
    /**
     * Set true by readAttributes even when the AttributeSet holds none of the attributes.
     */
    public boolean isDefined;
    public float floatValue;
    public String stringValue;
    public int intValue;
    public float floatValue2;
    public int intValue2;
    public float floatValue3;
    public int integerValue;
    public int resourceId;
    public int resourceId2;
    public String stringValue2;
    public int integerValue2;
    /**
     * Set to -2 when a resource id was taken from the attribute, to -1 for a plain string without
     * a slash past its first character, and otherwise to an integer read from the attribute.
     */
    public int resourceType;
    // Maps a styleable index to the case handled in readAttributes.
    public static final SparseIntArray ATTR_MAP = new SparseIntArray();

    static {
        // Keys are styleable indexes and values are case numbers; for example, index 3 maps to
        // case 1, which reads floatValue2, and an index without an entry gets 0 from get and falls
        // to default.
        ATTR_MAP.append(3, 1);
        ATTR_MAP.append(5, 2);
        ATTR_MAP.append(9, 3);
        ATTR_MAP.append(2, 4);
        ATTR_MAP.append(1, 5);
        ATTR_MAP.append(0, 6);
        ATTR_MAP.append(4, 7);
        ATTR_MAP.append(8, 8);
        ATTR_MAP.append(7, 9);
        ATTR_MAP.append(6, 10);
    }

    /**
     * Copies only isDefined, resourceId, stringValue, intValue, intValue2, floatValue2 and
     * floatValue; every other field keeps this object's own value.
     */
    public final void copyFrom(ConstraintAttributes ca) {
        this.isDefined = ca.isDefined;
        this.resourceId = ca.resourceId;
        this.stringValue = ca.stringValue;
        this.intValue = ca.intValue;
        this.intValue2 = ca.intValue2;
        this.floatValue2 = ca.floatValue2;
        this.floatValue = ca.floatValue;
    }

    public final void readAttributes(Context context, AttributeSet attr) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attr, ConstraintAttrs.STYLEABLE);
        this.isDefined = true;
        int indexCount = obtainStyledAttributes.getIndexCount();
        // getIndexCount and getIndex cover only the attributes actually set, so unset ones never
        // reach the switch.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (ATTR_MAP.get(index)) {
                case 1:
                    // The current field is passed as the default, so a value that cannot be read
                    // leaves the field as it was.
                    this.floatValue2 = obtainStyledAttributes.getFloat(index, this.floatValue2);
                    break;
                case 2:
                    this.intValue = obtainStyledAttributes.getInt(index, this.intValue);
                    break;
                case 3:
                    if (obtainStyledAttributes.peekValue(index).type == 3) {
                        this.stringValue = obtainStyledAttributes.getString(index);
                        break;
                    } else {
                        // For any type other than 3, the value is read as an integer index into
                        // NamedConstants.NAMES, and a missing integer becomes index 0.
                        this.stringValue = NamedConstants.NAMES[obtainStyledAttributes.getInteger(index, 0)];
                        break;
                    }
                case 4:
                    // Unlike the cases around it, the default here is 0 rather than the field's
                    // current value.
                    this.intValue2 = obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:
                    this.resourceId = ConstraintSetHelper.lookupId(obtainStyledAttributes, index, this.resourceId);
                    break;
                case 6:
                    this.integerValue = obtainStyledAttributes.getInteger(index, this.integerValue);
                    break;
                case 7:
                    this.floatValue = obtainStyledAttributes.getFloat(index, this.floatValue);
                    break;
                case 8:
                    this.integerValue2 = obtainStyledAttributes.getInteger(index, this.integerValue2);
                    break;
                case 9:
                    this.floatValue3 = obtainStyledAttributes.getFloat(index, this.floatValue3);
                    break;
                case 10:
                    int type = obtainStyledAttributes.peekValue(index).type;
                    // For type 1, a found resource id sets resourceType to -2; if the lookup gives
                    // -1, both fields stay as they were.
                    if (type == 1) {
                        this.resourceId2 = obtainStyledAttributes.getResourceId(index, -1);
                        if (this.resourceId2 != -1) {
                            this.resourceType = -2;
                            break;
                        } else {
                            break;
                        }
                    } else if (type == 3) {
                        this.stringValue2 = obtainStyledAttributes.getString(index);
                        // Needs a slash after position 0: "a/b" has it at 1 and takes the resource
                        // path with -2, while "/b" has it at 0 and gets -1.
                        if (this.stringValue2.indexOf("/") > 0) {
                            this.resourceId2 = obtainStyledAttributes.getResourceId(index, -1);
                            this.resourceType = -2;
                            break;
                        } else {
                            this.resourceType = -1;
                            break;
                        }
                    } else {
                        // Any other type is read as an integer, with the current resourceId2 as
                        // the default.
                        this.resourceType = obtainStyledAttributes.getInteger(index, this.resourceId2);
                        break;
                    }
                default:
                    break;
            }
        }
        // Returns the TypedArray to the system once every index has been handled; it must not be
        // used after this.
        obtainStyledAttributes.recycle();
    }
}
