/*
 * CreationExtras whose constructor copies every entry of another instance into its own map, so get
 * reads that copy and not the source.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CopiedCreationExtras extends CreationExtras {
	public CopiedCreationExtras(CreationExtras initialExtras) {
		this.getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
	}

	@Override
	public final Object get(CreationExtras.Key key) {
		return this.getMap$lifecycle_viewmodel_release().get(key);
	}
}
