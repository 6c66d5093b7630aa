/*
 * Flow collector that pushes each emitted value into MainViewModel, with the handling chosen by
 * kind. Kind 0 takes AudioSettings and applies them to the settings state and the radio. Kind 1
 * takes a caller id and looks up a display name. Any other kind takes a list of group ids and
 * resolves the names not yet known. The lookup branches cancel their previous job before deciding
 * whether to launch a new one on the IO dispatcher in the view model's scope. emit returns Unit
 * directly and never suspends.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.lifecycle.ViewModelKt;
import kotlin.ranges.RangesKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mimedex.tetralink.data.model.AudioSettings;
import mimedex.tetralink.ui.MainViewModel;

public final class ViewModelEmitter implements FlowCollector {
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
				this.viewModel.getAudioSettingsState().setValue(settings);
				// Speaker gain sets the radio's receive volume, and microphone gain sets its
				// codec's transmit gain on the next lines.
				this.viewModel.getRadio().setRxVolumeDb(settings.getSpeakerGainDb());
				TetraCallController radio = this.viewModel.getRadio();
				float gain = settings.getMicGainDb();
				radio.getCodec().setTxGain(gain);
				model = this.viewModel;
				radio = model.getRadio();
				int holdBetweenCalls = settings.getScanTimeoutSeconds();
				// The scan timeout is clamped to 5..120 seconds; for example, 3 becomes 5 and 300
				// becomes 120.
				radio.setHoldTimeoutSeconds(RangesKt.coerceIn(holdBetweenCalls, 5, 120));
				this.viewModel.getRadio().setAutoAnswerPrivateCalls(settings.getPrivateCallAutoAnswer());
				model = this.viewModel;
				radio = model.getRadio();
				holdBetweenCalls = settings.getPrivateCallTimeout();
				// The private-call timeout is floored at 1 second and converted to milliseconds.
				// For example, 0 gives 1000 and 30 gives 30000. The cast to long before
				// multiplying keeps large values from overflowing int.
				radio.setPrivateCallTimeoutMs((long)(holdBetweenCalls < 1 ? 1 : holdBetweenCalls) * 1000L);
				// touchActivity runs only while the private-call flow holds a value.
				if (model.getRadio().getPrivateCallFlow().getValue() != null) {
					model.getRadio().touchActivity();
				}

				result = Unit.INSTANCE;
				break;
			case 1:
				Long id = (Long)value;
				model = this.viewModel;
				// The previous lookup is cancelled even when the new id is null or already named,
				// so at most one lookup started here stays live.
				Job callerNameJob = model.getCallerNameJob();
				if (callerNameJob != null) {
					callerNameJob.cancel(null);
				}

				MutableStateFlow selected = model.getCallerNameState();
				// A null id simply clears the name, and no lookup is started.
				if (id == null) {
					selected.setValue(null);
				} else {
					Map names = (Map)model.getIssiNamesState().getValue();
					// Names are keyed by Long id; a missing entry and a null value both lead to
					// the background lookup.
					String name = (String)names.get(id);
					if (name != null) {
						selected.setValue(name);
					} else {
						// Name not known yet: clear it and look it up in the background.
						selected.setValue(null);
						model.setCallerNameJob(BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> UpdateCallerNameJobKt.updateCallerName(this.viewModel, id, continuation)));
					}
				}

				result = Unit.INSTANCE;
				break;
			default:
				List gssis = (List)value;
				model = this.viewModel;
				Job resolveNamesJob = model.getResolveNamesJob();
				if (resolveNamesJob != null) {
					resolveNamesJob.cancel(null);
				}

				// Example: with names known for 10 and 20, the list [10, 20, 30] leaves unresolved
				// as [30].
				Iterable iterable = gssis;
				ArrayList unresolved = new ArrayList();
				for (Object element : iterable) {
					long groupId = ((Number)element).longValue();
					// Ids already keyed in issiNamesState need no lookup.
					if (!((Map)model.getIssiNamesState().getValue()).containsKey(Long.valueOf(groupId))) {
						unresolved.add(element);
					}
				}

				// When every id is already known, the old job stays cancelled and no new job
				// starts.
				if (!unresolved.isEmpty()) {
					model.setResolveNamesJob(BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> ResolveNamesCoroutineKt.resolveNames(unresolved, this.viewModel, continuation)));
				}

				result = Unit.INSTANCE;
		}

		return result;
	}
}
