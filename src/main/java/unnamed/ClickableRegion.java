package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Variante de layout ligada a un rango de tamaño (ancho y alto).
 * Los límites y el layout asociado se declaran en XML; si el recurso es un
 * layout, se clonan sus restricciones.
 */
public final class ClickableRegion {

    // -----------------------------------------------------------------------
    // Límites de ancho (X) y alto (Y). NaN significa "sin límite".
    // -----------------------------------------------------------------------
    public float minScreenMapX = Float.NaN;
    public float minScreenMapY = Float.NaN;
    /**
     * Bounds are inclusive in contains. With min 600 and max 900, both 600 and 900 match, but
     * 900.5 does not.
     */
    public float maxScreenMapX = Float.NaN;
    public float maxScreenMapY = Float.NaN;

    // Identificador del recurso de restricciones de esta región.
    public int layoutId = -1;

    // Restricciones clonadas del layout indicado por layoutId.
    public ConstraintSet constraintSet;

    /**
     * Reads the parser's current tag. Only indices 0 to 4 of StyleableAttrs.VARIANT are handled.
     * Absent attributes keep NaN, or -1 for layoutId.
     */
    public ClickableRegion(Context context, XmlResourceParser parser) {
        TypedArray styledAttributes = context
                .obtainStyledAttributes(Xml.asAttributeSet(parser), StyleableAttrs.VARIANT);

        int attributeCount = styledAttributes.getIndexCount();
        for (int attributeIndex = 0; attributeIndex < attributeCount; ++attributeIndex) {
            int attribute = styledAttributes.getIndex(attributeIndex);

            if (attribute == 0) {
                // Se lee el ID del recurso y, si es de tipo "layout", se clonan
                // sus restricciones.
                layoutId = styledAttributes.getResourceId(attribute, layoutId);

                // The resource type decides whether constraints are cloned. A non-layout resource
                // leaves constraintSet null.
                String resType = context.getResources().getResourceTypeName(layoutId);
                context.getResources().getResourceName(layoutId);

                if ("layout".equals(resType)) {
                    // Se infla el layout solo para copiar sus restricciones.
                    constraintSet = new ConstraintSet();
                    // The inflated root must be a ConstraintLayout, otherwise the cast throws
                    // ClassCastException.
                    constraintSet.clone((ConstraintLayout) LayoutInflater.from(context).inflate(layoutId, null));
                }
            } else if (attribute == 1) {
                // Alto máximo.
                maxScreenMapY = styledAttributes.getDimension(attribute, maxScreenMapY);

            } else if (attribute == 2) {
                // Alto mínimo.
                minScreenMapY = styledAttributes.getDimension(attribute, minScreenMapY);

            } else if (attribute == 3) {
                // Ancho máximo.
                maxScreenMapX = styledAttributes.getDimension(attribute, maxScreenMapX);

            } else if (attribute == 4) {
                // Ancho mínimo.
                minScreenMapX = styledAttributes.getDimension(attribute, minScreenMapX);
            }
        }
        // After recycle, styledAttributes must not be read again.
        styledAttributes.recycle();
    }

    /**
     * Evalúa si el tamaño (x = ancho, y = alto) cae dentro de los límites
     * declarados para esta región.
     */
    public final boolean contains(float x, float y) {
        // minX sin valor definido → sin cota inferior de ancho.
        if (!Float.isNaN(minScreenMapX) && x < minScreenMapX) return false;
        // minY sin valor definido → sin cota inferior de alto.
        if (!Float.isNaN(minScreenMapY) && y < minScreenMapY) return false;
        // maxX sin valor definido → sin cota superior de ancho.
        if (!Float.isNaN(maxScreenMapX) && x > maxScreenMapX) return false;
        // maxY sin valor definido → sin cota superior de alto.
        return Float.isNaN(maxScreenMapY) || !(y > maxScreenMapY);
    }
}
