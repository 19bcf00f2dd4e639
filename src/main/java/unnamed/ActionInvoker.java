/*
 * Click listener that forwards each click to its owner's invokable with the stored provider entry
 * and XML flag boxed as a Boolean. The owner's invokable field is read at click time, so whichever
 * invokable is set then is the one called.
 */
package unnamed;

import android.view.View;

public final class ActionInvoker implements View.OnClickListener {
    public final ProviderSelector owner;
    public final ProviderEntry providerTypeClass;
    public final boolean isXmlFormat;

    public ActionInvoker(ProviderSelector owner, ProviderEntry providerTypeClass, boolean isXmlFormat) {
        this.owner = owner;
        this.providerTypeClass = providerTypeClass;
        this.isXmlFormat = isXmlFormat;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Invokable invokable = this.owner.invokable;
        Boolean xmlFormat = this.isXmlFormat;
        invokable.invoke(this.providerTypeClass, xmlFormat);
    }
}
