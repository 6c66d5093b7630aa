/*
 * Item content for an indexed lazy list of profiles. For each index it takes the profile from the
 * captured list and marks it selected when its id equals the selected profile's id. It then emits
 * SettingsCardsKt.ProfileCard with three callbacks built around that profile. Two ProfileCallback
 * objects wrap onSelect and onDelete, and the ProfileSelectAction gets both MutableState holders,
 * so that state lives in the caller and is shared by every item.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;

import mimedex.tetralink.data.model.Profile;

public final class ProfileListItemLambda extends Lambda implements Function4 {
    public final List $profiles;
    public final Profile $selectedProfile;
    public final Function1 $onSelect;
    public final MutableState $editingProfileState;
    public final MutableState $isEditingState;
    public final Function1 $onDelete;

    public ProfileListItemLambda(
            List list,
            Profile profile,
            Function1 function1,
            MutableState editingProfileState,
            MutableState isEditingState,
            Function1 onDelete) {
        super(4);
        this.$profiles = list;
        this.$selectedProfile = profile;
        this.$onSelect = function1;
        this.$editingProfileState = editingProfileState;
        this.$isEditingState = isEditingState;
        this.$onDelete = onDelete;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i;
        LazyItemScope $this$itemsIndexed = (LazyItemScope)obj;
        int indexedValue = ((Number)obj2).intValue();
        Composer composer = (Composer)obj3;
        int i2 = ((Number)obj4).intValue();
        // When bits 1 to 3 carry nothing about the scope, they are filled from composer.changed: 4
        // if it changed, 2 if not.
        if ((i2 & 0b001110) == 0) {
            if (composer.changed($this$itemsIndexed)) {
                i = 0b000100;
            } else {
                i = 0b000010;
            }
            i2 |= i;
        }
        // The same is done for the index in bits 4 to 6: 0x20 if it changed, 0x10 if not.
        if ((i2 & 0b01110000) == 0) {
            if (composer.changed(indexedValue)) {
                i = 0x20;
            } else {
                i = 0x10;
            }
            i2 |= i;
        }
        // Skipping needs the masked bits to be exactly 0x92, which is bits 1, 4 and 7. With both
        // arguments unchanged the fills above give 0x12, so bit 7 must already be set in the
        // incoming value.
        if ((i2 & 0x2db) == 0x92) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-632812321, i2, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)");
        }
        // The index must be valid for the captured list, or get throws.
        Profile profile = (Profile)$profiles.get(indexedValue);
        String id = profile.getId();
        Profile profile2 = this.$selectedProfile;
        // With no selected profile the comparison is against null, so only a profile whose id is
        // null would show as selected.
        boolean equal = Intrinsics.areEqual(id, profile2 != null ? profile2.getId() : null);
        SettingsCardsKt.ProfileCard(
                profile,
                equal,
                new ProfileCallback(this.$onSelect, profile, 0),
                new ProfileSelectAction(profile, this.$editingProfileState, this.$isEditingState, 5),
                new ProfileCallback(this.$onDelete, profile, 1),
                null,
                composer,
                8,
                32
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
