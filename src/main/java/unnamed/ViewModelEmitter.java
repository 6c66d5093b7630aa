package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mimedex.tetralink.data.model.AudioSettings;
import mimedex.tetralink.ui.MainViewModel;

/**
 * Flow collector for MainViewModel. kind 0 takes AudioSettings, kind 1 a nullable Long id, and any
 * other kind a List of group ids.
 */
public final class ViewModelEmitter implements pe {
	public final int kind;
	public final MainViewModel viewModel;

	public ViewModelEmitter(MainViewModel viewModel, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
	}

	@Override
	public final Object emit(Object value, Continuation completion) {
		Object result;
		MainViewModel model;
		switch(this.kind) {
			case 0:
				AudioSettings settings = (AudioSettings)value;
				this.viewModel.audioSettingsState.j(settings);
				this.viewModel.radio.setRxVolumeDb(settings.getSpeakerGainDb());
				TetraCallController radio = this.viewModel.radio;
				float gain = settings.getMicGainDb();
				radio.codec.j(gain);
				model = this.viewModel;
				radio = model.radio;
				int holdBetweenCalls = settings.getScanTimeoutSeconds();
				radio.holdTimeoutSeconds = RangesKt.coerceIn(holdBetweenCalls, 5, 120);
				this.viewModel.radio.closing = settings.getPrivateCallAutoAnswer();
				model = this.viewModel;
				radio = model.radio;
				holdBetweenCalls = settings.getPrivateCallTimeout();
				// Values below 1 become 1, and widening to long before multiplying avoids int
				// overflow. For example, 0 gives 1000 ms and 30 gives 30000.
				radio.connectTimeoutMs = (long)(holdBetweenCalls < 1 ? 1 : holdBetweenCalls) * 1000L;
				// An open private call gets its timeout rescheduled with the new value.
				if (model.radio.privateCallFlow.getValue() != null) {
					model.radio.reschedulePrivateCallTimeout();
				}

				result = Unit.INSTANCE;
				break;
			case 1:
				Long id = (Long)value;
				model = this.viewModel;
				Job sessionJob = model.sessionJob;
				// The earlier lookup is cancelled first, so only the lookup for the latest id
				// keeps running.
				if (sessionJob != null) {
					sessionJob.cancel(null);
				}

				oc0 selected = model.selectedPrivateCallState;
				if (id == null) {
					// A null id clears the name and starts no lookup.
					selected.j(null);
				} else {
					Map names = (Map)model.connectionState.getValue();
					String name = (String)names.get(id);
					if (name != null) {
						selected.j(name);
					} else {
						// Name not known yet: clear it and look it up in the background.
						selected.j(null);
						model.sessionJob = m8.al(jk.n(model), t9.b, 0, new UpdateCallerNameJob(model, id, null), 2);
					}
				}

				result = Unit.INSTANCE;
				break;
			default:
				List gssis = (List)value;
				model = this.viewModel;
				Job pollJob = model.pollJob;
				// The previous resolve job is always cancelled. A new one starts only if some ids
				// are missing.
				if (pollJob != null) {
					pollJob.cancel(null);
				}

				Iterable iterable = gssis;
				ArrayList unresolved = new ArrayList();
				for (Object element : iterable) {
					long groupId = ((Number)element).longValue();
					// Ids already keyed in connectionState need no lookup.
					if (!((Map)model.connectionState.getValue()).containsKey(Long.valueOf(groupId))) {
						unresolved.add(element);
					}
				}

				if (!unresolved.isEmpty()) {
					model.pollJob = m8.al(jk.n(model), t9.b, 0, new ResolveNamesCoroutine(unresolved, model, null), 2);
				}

				result = Unit.INSTANCE;
		}

		return result;
	}
}
