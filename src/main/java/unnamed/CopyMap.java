package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CopyMap extends CreationExtras {
	public CopyMap(CreationExtras duplicateOf) {
		// Copies the source's entries into this instance's map a.
		this.getMap$lifecycle_viewmodel_release().putAll(duplicateOf.getMap$lifecycle_viewmodel_release());
	}

	@Override
	public final Object get(CreationExtras.Key key) {
		return this.getMap$lifecycle_viewmodel_release().get(key);
	}
}
