/*
 * Pairs a TextView with its TextClassifier in two mutable public fields.
 */
package unnamed;

import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextViewClassifierHolder {
    public TextView textView;
    public TextClassifier textClassifier;
}
