/*
 * Maps layout ids to generated data bindings. The map is created empty here, so the lookups find
 * nothing and only the tag check can act.
 */
package com.melvivio.nfilter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper
{

	/**
	 * SparseIntArray.get returns 0 for ids that are not present, so any layout id absent from this
	 * map gives 0.
	 */
	public static final SparseIntArray layoutIds;

	static
	{
		layoutIds = new SparseIntArray( 0 );
	}

	@Override
	public final List<DataBinderMapper> collectDependencies()
	{
		// Listed as a dependency so the framework also consults the base adapters' mapper.
		final androidx.databinding.library.baseAdapters.DataBinderMapperImpl dataBinderMapperImpl = new androidx.databinding.library.baseAdapters.DataBinderMapperImpl();
		final ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>( 1 );
		list.add( dataBinderMapperImpl );
		return list;
	}

	@Override
	public final ViewDataBinding getDataBinder( final DataBindingComponent component, final View view, final int n )
	{
		final int value = DataBinderMapperImpl.layoutIds.get( n );
		// Throws only when the id maps to a positive value and the view has no tag; otherwise it
		// returns null.
		if( value > 0 && view.getTag() == null )
		{
			throw new RuntimeException( "view must have a tag" );
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder( final DataBindingComponent component, final View[] array, final int n )
	{
		if( array.length == 0 )
		{
			return null;
		}
		final int value = DataBinderMapperImpl.layoutIds.get( n );
		// Only the first view's tag is checked.
		if( value <= 0 || array[0].getTag() != null )
		{
			return null;
		}
		throw new RuntimeException( "view must have a tag" );
	}
}
