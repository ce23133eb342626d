/*
 * Wraps Material's AlertDialog in two shared dialogs, one with a positive and a negative button
 * and one with a single action button. Both put the caller's content into the dialog body and show
 * the title in body1 style. Both pass the two dismissal flags into DialogProperties. The flags
 * default to false, so back presses and taps outside do nothing unless the caller turns them on.
 */
package com.sellarel.android.driver.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.sellarel.android.driver.components.LSSpacing

/**
 * The caller's modifier styles only the title Text, not the dialog itself. The buttons do not
 * close the dialog on their own, so the caller must hide it inside onPositiveAction or
 * onNegativeAction.
 */
@Composable
fun LSDoubleButtonDialog(
    modifier: Modifier,
    positiveButtonModifier: Modifier,
    negativeButtonModifier: Modifier,
    title: String,
    positiveButtonText: String,
    negativeButtonText: String,
    content: @Composable () -> Unit,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    onPositiveAction: () -> Unit,
    onNegativeAction: () -> Unit,


    )
{
    // onDismissRequest runs only for back presses or outside taps, and only when the matching flag
    // is true.
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(LSSpacing.TINY_4.space),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // With Arrangement.Start the positive button sits first at the left edge and the
                // negative button follows it, with no gap between them beyond their own modifiers.
                Button(onClick = onPositiveAction, modifier = positiveButtonModifier) {
                    Text(text = positiveButtonText)
                }

                Button(onClick = onNegativeAction, modifier = negativeButtonModifier) {
                    Text(text = negativeButtonText)
                }
            }
        },
        title = { Text(text = title, modifier = modifier, style = MaterialTheme.typography.body1) },
        text = content,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        ),
    )
}

/**
 * The single button calls onCancelClicked, whatever actionButtonText it shows.
 */
@Composable
fun LSSingleButtonDialog(
    modifier: Modifier,
    actionButtonModifier: Modifier = Modifier,
    title: String,
    actionButtonText: String,
    content: @Composable () -> Unit,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    onCancelClicked: () -> Unit

) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        buttons = {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // align(Alignment.End) overrides the Column's Start alignment, so this one button
                // moves to the right edge. The SMALL_16 end and bottom padding is chained after
                // the caller's modifier.
                Button(onClick = onCancelClicked, modifier = actionButtonModifier.align(Alignment.End).padding(end = LSSpacing.SMALL_16.space, bottom = LSSpacing.SMALL_16.space)) {
                    Text(text = actionButtonText)
                }
            }
        },
        title = { Text(text = title, modifier = modifier, style = MaterialTheme.typography.body1) },
        text = content,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    )
}
