/*
 * Field-block layer of a VersionedParcel over an android Parcel. Writing wraps each field in a
 * block whose header holds its size and id, and reading hops from header to header until it finds
 * the requested id. setOutputField and readField move the same parcel cursor that the subclass's
 * reads and writes use. position, nextField, lastStartField and blockStarts carry the state
 * between calls, and sub-readers are created with this reader's Parcel and caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;
import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;
import java.lang.reflect.Method;

public abstract class ParcelFieldReader extends VersionedParcel {
   public final Parcel parcel;
   /**
    * start is where this reader's blocks begin and end is the offset where readField stops
    * scanning; the one-argument constructor uses the parcel's current data position and its data
    * size.
    */
   public final int start;
   public final int end;
   /**
    * Offset of the next unread block header; it advances by each block size that readField reads.
    */
   public int position;
   public final String prefix;
   public final SparseIntArray blockStarts = new SparseIntArray();
   /**
    * Id of the block still open for writing, or -1 before the first setOutputField.
    */
   public int lastStartField = -1;
   /**
    * Id from the last block header read, or -1 before readField has read one.
    */
   public int nextField = -1;

   public ParcelFieldReader(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
   }

   public ParcelFieldReader(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readHelper, ArrayMap<String, Method> writeHelper, ArrayMap<String, Class> sizeHelper) {
      super(readHelper, writeHelper, sizeHelper);
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.position = start;
      this.prefix = prefix;
   }

   @Override
   public final ParcelFieldReader createSubParcel() {
      Parcel parcel = this.parcel;
      int subEnd = this.position;
      // If readField has not moved past any block, the sub-reader ends at this reader's end rather
      // than getting an empty range; otherwise it ends at the current block offset.
      if (subEnd == this.start) {
         subEnd = this.end;
      }

      return this.newSubReader(parcel, parcel.dataPosition(), subEnd, this.prefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
   }

   /**
    * Makes the reader createSubParcel returns. This class holds only the field blocks (createSubParcel,
    * readField, setOutputField); a subclass with VersionedParcel's reads and writes makes itself here.
    */
   protected abstract ParcelFieldReader newSubReader(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache);

   @Override
   public final boolean readField(int fieldId) {
      while(true) {
         int current = this.position;
         if (current >= this.end) {
            // At the end, the id from the last header read can still match, so the final block is
            // found even though position is already at or past end.
            if (this.nextField == fieldId) {
               return true;
            }

            return false;
         }

         current = this.nextField;
         if (current == fieldId) {
            return true;
         }

         // Ids are compared as decimal strings, and scanning stops early once the current id sorts
         // after the requested one. For example, with nextField 10 and a request for 9, "10" sorts
         // before "9", so scanning continues.
         if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0) {
            return false;
         }

         // Each block starts with its size followed by its field id
         current = this.position;
         Parcel parcel = this.parcel;
         parcel.setDataPosition(current);
         // Reads the size and then the id. position jumps by the size, which setOutputField
         // measured from the header start, so it lands on the next header.
         current = parcel.readInt();
         this.nextField = parcel.readInt();
         this.position += current;
      }
   }

   @Override
   public final void setOutputField(int fieldId) {
      int previousField = this.lastStartField;
      SparseIntArray starts = this.blockStarts;
      Parcel parcel = this.parcel;
      int blockStart;
      int dataPosition;
      if (previousField >= 0) {
         // Write the finished block's size back into its header
         blockStart = starts.get(previousField);
         dataPosition = parcel.dataPosition();
         parcel.setDataPosition(blockStart);
         // For a block whose header starts at offset 100 with the cursor now at 140, 40 is stored;
         // that covers both header ints and the field data.
         parcel.writeInt(dataPosition - blockStart);
         parcel.setDataPosition(dataPosition);
      }

      this.lastStartField = fieldId;
      // Records where this block's header is, by id, so the next call can seek back and patch its
      // size.
      starts.put(fieldId, parcel.dataPosition());
      // Placeholder size, filled in only when a later setOutputField runs.
      parcel.writeInt(0);
      parcel.writeInt(fieldId);
   }
}
