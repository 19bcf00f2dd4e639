/*
 * Multipurpose adapter whose behaviour depends on the kind code and the delegate object chosen by
 * the constructor. Each interface method casts delegate to the type it needs, so calling a method
 * that does not match the constructor used throws ClassCastException. Its jobs include wrapping
 * and building a ContentInfo, forwarding list updates to an adapter, handling menu hover and close
 * callbacks, closing a drawer, applying window insets, and comparing DiscoveredBike items for a
 * diff. It can also create instances by reflection, keep a flat list of name/value strings, and
 * complete a result state with a failure.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fensalin.app.ble.DiscoveredBike;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class ReflectiveHolder implements MenuCallback, ListUpdateListener, ValueListener, MenuActionListener, InstanceCreator, ContentInfoSource, StateHolder, WindowInsetsListener, ScrollCallback, AccessibilityAction, ResultTransform
{

	public static volatile ReflectiveHolder instance;
	public Object delegate;
	/**
	 * Selects the branch taken in the int constructor, in newInstance and in toString.
	 */
	public final int kind;
	public static final ReflectiveHolder emptyInstance;
	/**
	 * Used by kind 2 when the descriptor-based factory cannot be looked up.
	 */
	public static final DefaultMessageInfoFactory fallbackImpl;

	static
	{
		// Kind 1 takes the case that returns early, so emptyInstance keeps a null delegate.
		emptyInstance = new ReflectiveHolder(1);
		fallbackImpl = new DefaultMessageInfoFactory(1);
	}

	public ReflectiveHolder(Context context, GestureListener listener)
	{
		this.kind = 26;
		this.delegate = new GestureDetector(context, listener, null);
	}


	public ReflectiveHolder(TextView textView)
	{
		this.kind = 21;
		this.delegate = new TextViewHelper(textView);
	}


	public ReflectiveHolder(EditText editText)
	{
		this.kind = 20;
		this.delegate = new RetryCallback(editText);
	}


	/**
	 * Kind 15 marks a wrapped ContentInfo, which toString prints in the ContentInfoCompat form.
	 */
	public ReflectiveHolder(ContentInfo contentInfo)
	{
		this.kind = 15;
		contentInfo.getClass();
		this.delegate = (ContentInfo)contentInfo;
	}


	/**
	 * Kind 14 wraps a ContentInfo.Builder that setLinkUri, setFlags, setExtras and build operate
	 * on.
	 */
	public ReflectiveHolder(ClipData clip, int source)
	{
		this.kind = 14;
		this.delegate = PipHelper.createBuilder(clip, source);
	}


	/**
	 * newInstance treats a kind-12 delegate as a Class and a delegate of any other kind as a
	 * no-argument Constructor.
	 */
	public ReflectiveHolder(Object delegate, int kind)
	{
		this.kind = kind;
		this.delegate = delegate;
	}


	/**
	 * Kind 11 holds a TimedCache, kind 2 a composite message info factory, and kind 27 an
	 * ArrayList with capacity 20 used by the pair methods. Kind 25 sets a null delegate, kind 1
	 * leaves it unset, and every other kind gets an empty HashSet.
	 */
	public ReflectiveHolder(int num)
	{
		this.kind = num;
		switch (num)
		{
		case 11:
			TimeUnit unit = TimeUnit.MINUTES;
			unit.getClass();
			TimeSource timeSource = TimeSource.DEFAULT;
			TimedCache cache = new TimedCache(timeSource);
			this.delegate = cache;
			return;
		case 2:
			// Prefer the descriptor-based factory when it is on the classpath
			MessageInfoFactory delegate;
			try
			{
				// Any failure in the reflective lookup, such as the class being absent, falls back
				// to fallbackImpl.
				delegate = (MessageInfoFactory)Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
			}
			catch (Exception throwable)
			{
				delegate = fallbackImpl;
			}
			// DefaultMessageInfoFactory.INSTANCE is placed first and the looked-up or fallback
			// factory second.
			MessageInfoFactory[] factories = new MessageInfoFactory[]{DefaultMessageInfoFactory.INSTANCE, delegate};
			CompositeMessageInfoFactory delegate2 = new CompositeMessageInfoFactory(factories);
			Charset charset = ProtoCharsets.DEFAULT;
			this.delegate = delegate2;
			return;
		case 27:
			this.delegate = new ArrayList<>(20);
			return;
		case 25:

			this.delegate = null;
			return;
		case 1:
			return;
		default:
			this.delegate = new HashSet<>();
			return;
		}
	}


	@Override
	public ClipData getClip2()
	{
		ContentInfo c = (ContentInfo)this.delegate;
		return c.getClip();
	}


	/**
	 * The argument is ignored, and the stored ResultValue is returned.
	 */
	@Override
	public Object apply(Object ifTrue)
	{
		Void uselessVoid = (Void)ifTrue;
		return (ResultValue)this.delegate;
	}


	@Override
	public void onItemMoved(int fromPosition, int toPosition)
	{
		ListAdapterBase base = (ListAdapterBase)this.delegate;
		base.notifyItemMoved(fromPosition, toPosition);
	}


	/**
	 * The builder's ContentInfo is wrapped in a new kind-15 holder inside an SkHolder.
	 */
	@Override
	public SkHolder build()
	{
		return new SkHolder(new ReflectiveHolder(((ContentInfo.Builder)delegate).build()));
	}


	@Override
	public void onMenuItemClick(MenuModel menu, MenuItem item)
	{
		// Removes only callbacks posted with this menu as the token, which are the hover tasks
		// posted by onItemBound.
		LayoutListenerHolder listener = (LayoutListenerHolder)this.delegate;
		Handler handler = listener.hoverHandler;
		handler.removeCallbacksAndMessages((Object)menu);
		return;
	}


	@Override
	public void onItemRangeInserted(int positionStart, int itemCount)
	{
		ListAdapterBase base = (ListAdapterBase)this.delegate;
		base.notifyItemRangeInserted(positionStart, itemCount);
	}


	@Override
	public void setLinkUri(Uri uri)
	{
		PipHelper.setLinkUri((ContentInfo.Builder)delegate, uri);
	}

	@Override
	public void setFlags(int flags)
	{
		PipHelper.setFlags((ContentInfo.Builder)delegate, flags);
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount)
	{
		ListAdapterBase base = (ListAdapterBase)this.delegate;
		base.notifyItemRangeRemoved(positionStart, itemCount);
	}


	/**
	 * Builds a new EventBuilder from the Context held in the ValueHolder on every call, with fresh
	 * LruCache2 instances each time.
	 */
	@Override
	public Object get()
	{
		ValueHolder transform = (ValueHolder)this.delegate;
		Context context = (Context)transform.value;
		LruCache2 cache1 = new LruCache2(26);
		LruCache2 cache2 = new LruCache2(21);
		return new EventBuilder(context, cache1, cache2, 5);
	}

	/**
	 * onChanged, onUpdated and onRemoved do nothing for this holder.
	 */
	@Override
	public void onChanged(int position)
	{
	}

	@Override
	public void onUpdated(int position, float offset)
	{
	}

	@Override
	public void onRemoved(int position)
	{
	}

	@Override
	public void onItemBound(MenuModel menu, MenuEntry item)
	{
		IndexedPair portion;
		LayoutListenerHolder listener = (LayoutListenerHolder)this.delegate;
		Handler handler = listener.hoverHandler;
		// A null token removes every pending callback and message, so only one hover task is ever
		// pending.
		handler.removeCallbacksAndMessages(null);
		ArrayList objects = listener.showingMenus;
		int objectsIndex;
		for (objectsIndex = 0; objectsIndex < objects.size(); objectsIndex++)
		{
			portion = (IndexedPair)objects.get(objectsIndex);
			if (menu == portion.second)
			{
				break;
			}
		}
		// When the loop finds no match it ends at size, which is mapped to -1.
		if (objectsIndex >= objects.size())
		{
			objectsIndex = -1;
		}
		if (objectsIndex == -1)
		{
			return;
		}
		// The task receives the entry after the matched menu, or null when the menu is last. For
		// example, with two showing menus and a match at index 1, index 2 is out of range, so
		// portion stays null.
		portion = null;
		objectsIndex++;
		if (objectsIndex < objects.size())
		{
			portion = (IndexedPair)objects.get(objectsIndex);
		}
		// The hover task is posted with the menu as its token, 200 ms after the current uptime.
		handler.postAtTime(new HoverTask(this, portion, item, menu), menu, SystemClock.uptimeMillis() + 200);
	}

	@Override
	public int getFlags2()
	{
		ContentInfo c = (ContentInfo)this.delegate;
		return c.getFlags();
	}


	@Override
	public ContentInfo getContentInfo()
	{
		return (ContentInfo)this.delegate;
	}


	@Override
	public void onItemRangeChanged(int positionStart, int itemCount)
	{
		ListAdapterBase base = (ListAdapterBase)this.delegate;
		base.notifyItemRangeChanged(positionStart, itemCount, null);
	}


	@Override
	public int getSource2()
	{
		ContentInfo c = (ContentInfo)this.delegate;
		return c.getSource();
	}


	@Override
	public Object newInstance()
	{
		Constructor exception;
		Object cause;
		String msg;
		// Kind 12 allocates an instance of a Class through InstanceAllocator and wraps any failure
		// in a RuntimeException. Every other kind calls the stored Constructor with no arguments.
		switch(this.kind)
		{
		case 1:
			default:
			exception = (Constructor)this.delegate;
			cause = null;
			try
			{
				cause = exception.newInstance((Object[])null);
			}
			catch (InstantiationException e)
			{
				msg = "Failed to invoke constructor \'" + ReflectionUtils.constructorToString(exception) + "\' with no args";
				throw new RuntimeException(msg, e);
			}
			catch (InvocationTargetException e)
			{
				msg = "Failed to invoke constructor \'" + ReflectionUtils.constructorToString(exception) + "\' with no args";
				Throwable x = e.getCause();
				Checks.reportFailure(msg, x);
			}
			catch (IllegalAccessException e)
			{
				ReflectionAccess it = ReflectionUtils.ACCESS;
				msg = "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.";
				Checks.reportFailure(msg, e);
			}
			break;
		case 12:
			Class type = (Class)this.delegate;

			try
			{
				return InstanceAllocator.DEFAULT.newInstance(type);
			}
			catch (Exception e)
			{
				throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
			}
		}
		return cause;
	}


	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
	{
		CoordinatorLayout param = (CoordinatorLayout)this.delegate;
		return param.setWindowInsets(insets);
	}


	/**
	 * For a submenu, the whole root menu is closed first, and then the callback, if set, is told
	 * about the close.
	 */
	@Override
	public void onCloseMenu(MenuModel menu, boolean bl)
	{
		RequestState state = (RequestState)this.delegate;
		if (menu instanceof SubMenuModel)
		{
			menu.getRootMenu().close(false);
		}
		if ((MenuCallback)state.callback != null)
		{
			state.callback.onCloseMenu(menu, bl);
		}
	}


	/**
	 * Closes drawerView with animation only when it is a drawer whose lock mode is not 2, and
	 * reports whether it did.
	 */
	@Override
	public boolean perform(View drawerView, BaseWidget base)
	{
		DrawerLayout drawer = (DrawerLayout)this.delegate;
		if (DrawerLayout.isDrawerView(drawerView) && drawer.getDrawerLockMode(drawerView) != 2)
		{
			drawer.closeDrawer(drawerView, true);
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Records the submenu item's id and forwards the selection to the callback. Returns false when
	 * the selected menu is the state's own menu or when there is no callback.
	 */
	@Override
	public boolean onSubMenuSelected(MenuModel subMenu)
	{
		RequestState state = (RequestState)this.delegate;
		if (subMenu != state.menu)
		{
			state.openSubMenuId = ((SubMenuModel)subMenu).getItem().getItemId();
			return (MenuCallback)state.callback != null && state.callback.onSubMenuSelected(subMenu);
		}
		return false;
	}


	/**
	 * The list is a flat sequence of name, value, name, value. The value is passed through
	 * StringUtils.trim, while the name is stored as given. For example, addPair("A", "x") followed
	 * by addPair("B", "y") gives [A, x, B, y].
	 */
	public void addPair(String target, String k)
	{
		k.getClass();
		ArrayList data = (ArrayList)this.delegate;
		data.add(target);
		data.add(StringUtils.trim((CharSequence)k).toString());
	}


	/**
	 * Two nulls count as the same contents, and exactly one null throws AssertionError. Otherwise
	 * two bikes match when the name and all four flags match.
	 */
	public boolean areContentsSame(int oldItemPosition, int newItemPosition)
	{
		DiffSnapshot et = (DiffSnapshot)this.delegate;
		Object currentItem = et.oldItems.get(oldItemPosition);
		Object newItem = et.newItems.get(newItemPosition);
		if (currentItem == null || newItem == null)
		{
			if (currentItem != null || newItem != null)
			{
				throw new AssertionError();
			}
		}
		else
		{
			et.differConfig.itemCallback.getClass();
			boolean e = BikerHelpersKt.objectsEqual(((DiscoveredBike)currentItem).getName(), ((DiscoveredBike)newItem).getName());
			return (e && (((DiscoveredBike)currentItem).isBonded() == ((DiscoveredBike)newItem).isBonded()) && (((DiscoveredBike)currentItem).isMotorcycle() == ((DiscoveredBike)newItem).isMotorcycle()) && (((DiscoveredBike)currentItem).isHeadphones() == ((DiscoveredBike)newItem).isHeadphones()) && (((DiscoveredBike)currentItem).isBt30OrHelmet() == ((DiscoveredBike)newItem).isBt30OrHelmet()));
		}
		return true;
	}


	@Override
	public void setExtras(Bundle extras)
	{
		PipHelper.setExtras((ContentInfo.Builder)delegate, extras);
	}


	/**
	 * Items are the same when their addresses are equal. Two nulls are the same, and exactly one
	 * null is not.
	 */
	public boolean areItemsSame(int oldItemPosition, int newItemPosition)
	{
		DiffSnapshot et = (DiffSnapshot)this.delegate;
		Object currentItem = et.oldItems.get(oldItemPosition);
		Object newItem = et.newItems.get(newItemPosition);
		if (currentItem == null || newItem == null)
		{
			return (currentItem == null && newItem == null);
		}
		et.differConfig.itemCallback.getClass();
		return BikerHelpersKt.objectsEqual(((DiscoveredBike)currentItem).getAddress(), ((DiscoveredBike)newItem).getAddress());
	}


	@Override
	public String toString()
	{
		String obj;
		switch (this.kind)
		{
		case 15:
			obj = "ContentInfoCompat{" + (ContentInfo)this.delegate + "}";
			break;
		default:
			obj = super.toString();
			break;
		}
		return obj;
	}

	/**
	 * Copies the flat name/value list into a HeaderList in the same order.
	 */
	public HeaderList toStringArray()
	{
		return new HeaderList((String[]) ((ArrayList) delegate).toArray(new String[0]));
	}

	/**
	 * Throws AssertionError when either item is null; otherwise it only checks that the item
	 * callback is non-null.
	 */
	public void checkMove(int oldItemPosition, int newItemPosition)
	{
		DiffSnapshot et = (DiffSnapshot)this.delegate;
		Object currentItem = et.oldItems.get(oldItemPosition);
		Object newItem = et.newItems.get(newItemPosition);
		if (currentItem == null || newItem == null)
		{
			throw new AssertionError();
		}
		et.differConfig.itemCallback.getClass();
	}


	/**
	 * Compares k, ignoring case, only with names at even positions, and removes each matching name
	 * together with the value that follows it. The -2 then +2 keeps the index in place so the pair
	 * that moves into that slot is checked too. For example, removing "a" from [A, 1, a, 2, B, 3]
	 * leaves [B, 3].
	 */
	public void removePair(String k)
	{
		ArrayList data = (ArrayList)this.delegate;
		int index = 0;
		while (index < data.size())
		{
			if (k.equalsIgnoreCase((String)data.get(index)))
			{
				data.remove(index);
				data.remove(index);
				index -= 2;
			}
			index += 2;
		}
	}


	public void setException(Exception exception)
	{
		ResultState typedState = (ResultState)this.delegate;
		Failure failed = new Failure(exception);
		// The compare-and-set from null means only the first completion takes effect; a state that
		// already holds a value is left unchanged.
		if (AtomicHolder.HELPER.casValue(typedState, null, failed))
		{
			AtomicHolder.complete(typedState);
		}
		return;
	}

}
