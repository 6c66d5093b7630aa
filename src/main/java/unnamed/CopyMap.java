package unnamed;

public final class CopyMap extends k8 {
	public CopyMap(k8 duplicateOf) {
		// Copies the source's entries into this instance's map a.
		this.a.putAll(duplicateOf.a);
	}
}
