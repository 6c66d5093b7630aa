/*
 * Java callers get plain JVM names here for Compose text, icon and tab composables, modifiers,
 * constants, key and focus helpers, and Density unit conversions. Most functions forward in one
 * line, so behavior and defaults are the library's. They share no state and need no call order,
 * but the composables, like any @Composable, must run inside a composition.
 */
@file:JvmName("ComposeJavaNames")

package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Velocity

// Java-callable names for the Compose members that Java files call: their own JVM names carry a '-'
// (value-class mangling). Each forwards to the library member unchanged, with the library's defaults;
// value-class arguments and results are their raw values on the Java side.

@JvmName("text") @Composable fun TextJ(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, fontSize: TextUnit = TextUnit.Unspecified, fontStyle: FontStyle? = null, fontWeight: FontWeight? = null, fontFamily: FontFamily? = null, letterSpacing: TextUnit = TextUnit.Unspecified, textDecoration: TextDecoration? = null, textAlign: TextAlign? = null, lineHeight: TextUnit = TextUnit.Unspecified, overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, minLines: Int = 1, onTextLayout: ((TextLayoutResult) -> Unit)? = null, style: TextStyle = LocalTextStyle.current) = Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)
/**
 * tint defaults to LocalContentColor.current, read in the caller's composition, so an icon without
 * a tint takes the surrounding content color.
 */
@JvmName("icon") @Composable fun IconJ(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) = Icon(imageVector, contentDescription, modifier, tint)
/**
 * With no unselectedContentColor the default copies selectedContentColor, so both states share one
 * color unless Java passes a second one; content runs in the tab's ColumnScope.
 */
@JvmName("tab") @Composable fun TabJ(selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, selectedContentColor: Color = LocalContentColor.current, unselectedContentColor: Color = selectedContentColor, interactionSource: MutableInteractionSource? = null, content: @Composable ColumnScope.() -> Unit) = Tab(selected, onClick, modifier, enabled, selectedContentColor, unselectedContentColor, interactionSource, content)

/**
 * horizontal pads start and end and vertical pads top and bottom, so 8dp and 4dp give 8dp on each
 * side and 4dp above and below.
 */
@JvmName("padding") fun Modifier.paddingJ(horizontal: Dp, vertical: Dp) = padding(horizontal, vertical)
@JvmName("size") fun Modifier.sizeJ(size: Dp) = size(size)
/**
 * Assigns the role on the receiver inside a semantics block and returns nothing.
 */
@JvmName("setRole") fun SemanticsPropertyReceiver.setRoleJ(role: Role) { this.role = role }
@JvmName("resolve") fun FontFamily.Resolver.resolveJ(fontFamily: FontFamily?, fontWeight: FontWeight, fontStyle: FontStyle, fontSynthesis: FontSynthesis) = resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)

@JvmName("colorWhite") fun colorWhiteJ() = Color.White
@JvmName("roleButton") fun roleButtonJ() = Role.Button
@JvmName("fontStyleNormal") fun fontStyleNormalJ() = FontStyle.Normal
@JvmName("fontSynthesisAll") fun fontSynthesisAllJ() = FontSynthesis.All
@JvmName("offsetZero") fun offsetZeroJ() = Offset.Zero
@JvmName("sizeZero") fun sizeZeroJ() = Size.Zero
@JvmName("velocityZero") fun velocityZeroJ() = Velocity.Zero
/**
 * Returning Any makes the Velocity value class reach Java as its boxed object rather than its raw
 * value.
 */
@JvmName("box") fun boxJ(velocity: Velocity): Any = velocity
/**
 * Shares the JVM name box with the Velocity overload; Java picks between them by argument type.
 */
@JvmName("box") fun <T> boxJ(updater: SkippableUpdater<T>): Any = updater
/**
 * Wraps composer in an Updater and calls set, which runs block on the node only when the node is
 * being inserted or value differs from the one remembered for it.
 */
@JvmName("set") fun <T, V> setJ(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

@JvmName("key") fun KeyEvent.keyJ() = key
@JvmName("type") fun KeyEvent.typeJ() = type
@JvmName("keyEnter") fun keyEnterJ() = Key.Enter
@JvmName("keyDirectionCenter") fun keyDirectionCenterJ() = Key.DirectionCenter
@JvmName("keySpacebar") fun keySpacebarJ() = Key.Spacebar
@JvmName("keyDown") fun keyDownJ() = KeyEventType.KeyDown
@JvmName("keyUp") fun keyUpJ() = KeyEventType.KeyUp
/**
 * Kotlin == on value classes compares their wrapped values, so two Key objects with the same key
 * code are equal.
 */
@JvmName("keyEquals") fun keyEqualsJ(a: Key, b: Key) = a == b
@JvmName("keyEventTypeEquals") fun keyEventTypeEqualsJ(a: KeyEventType, b: KeyEventType) = a == b
@JvmName("focusDown") fun focusDownJ() = FocusDirection.Down
/**
 * The cast throws ClassCastException when direction is not a FocusDirection, so Java must pass a
 * boxed FocusDirection.
 */
@JvmName("unbox") fun unboxJ(direction: Any): FocusDirection = direction as FocusDirection
@JvmName("focusDirectionEquals") fun focusDirectionEqualsJ(a: FocusDirection, b: FocusDirection) = a == b

/**
 * Converts through toPx and rounds to the nearest whole pixel; toPx accepts only sp units.
 */
@JvmName("roundTextUnitToPx") fun Density.roundTextUnitToPxJ(value: TextUnit) = value.roundToPx()
/**
 * At density 2, 10.3dp is 20.6px and rounds to 21.
 */
@JvmName("roundDpToPx") fun Density.roundDpToPxJ(value: Dp) = value.roundToPx()
@JvmName("textUnitToDp") fun Density.textUnitToDpJ(value: TextUnit) = value.toDp()
/**
 * Pixels to dp divides by density: 30f at density 1.5 gives 20dp.
 */
@JvmName("floatToDp") fun Density.floatToDpJ(value: Float) = value.toDp()
@JvmName("intToDp") fun Density.intToDpJ(value: Int) = value.toDp()
/**
 * Multiplies width and height by density; DpSize.Unspecified maps to Size.Unspecified.
 */
@JvmName("dpSizeToSize") fun Density.dpSizeToSizeJ(value: DpSize) = value.toSize()
@JvmName("textUnitToPx") fun Density.textUnitToPxJ(value: TextUnit) = value.toPx()
@JvmName("dpToPx") fun Density.dpToPxJ(value: Dp) = value.toPx()
@JvmName("sizeToDpSize") fun Density.sizeToDpSizeJ(value: Size) = value.toDpSize()
/**
 * Dp to sp divides by fontScale only: 16dp at fontScale 2 gives 8sp.
 */
@JvmName("dpToSp") fun Density.dpToSpJ(value: Dp) = value.toSp()
/**
 * Pixels to sp divides by density times fontScale: 48f at density 2 and fontScale 1.5 gives 16sp.
 */
@JvmName("floatToSp") fun Density.floatToSpJ(value: Float) = value.toSp()
@JvmName("intToSp") fun Density.intToSpJ(value: Int) = value.toSp()
