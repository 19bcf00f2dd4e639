/*
 * Single-method interface that supplies default ViewModelExtras for view model creation.
 */
package unnamed;

public abstract interface ExtrasOwner
{
	public abstract ViewModelExtras getDefaultViewModelCreationExtras();
}
