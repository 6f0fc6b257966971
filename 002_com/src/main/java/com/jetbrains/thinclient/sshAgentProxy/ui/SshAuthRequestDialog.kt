/*
 * A Swing confirm dialog asks whether a backend process may use SSH keys, prefilled from an
 * AuthDialogState. applyChangesToState writes the chosen agent kind, typed path, autodetected path
 * and scope back into that same state. It is meant to follow show for the choice to be kept. On a
 * headless machine, show returns CANCEL_OPTION without building anything.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import java.awt.GraphicsEnvironment
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField

/**
 * Asks the user whether a backend process may use the SSH agent: the user's agent or one key file, for this request
 * or for the session. [show] gives 0 when the user allows it; without a screen nobody can allow it.
 */
class SshAuthRequestDialog(
  @Suppress("unused") private val coroutineScope: CoroutineScope,
  private val state: AuthDialogState,
  private val requesterProcess: SshRequesterProcessInfo,
) {
  /**
   * Exactly one of the two buttons starts selected, since the stored type is one of the two
   * ForwardingType values.
   */
  private val localAgent = JRadioButton("Use the SSH agent", state.connectionParams.forwardingType == ForwardingType.LocalAgent)
  private val specifiedKey = JRadioButton("Use the key file:", state.connectionParams.forwardingType == ForwardingType.SpecifiedKey)
  private val keyPath = JTextField(state.connectionParams.filePath.orEmpty(), 30)
  private val forSession = JCheckBox("Allow for the rest of the session", state.accessType == ProvideAccessType.AllowForSession)
  /**
   * The first of id_ed25519, id_ecdsa and id_rsa that exists under ~/.ssh, checked once when the
   * dialog is built; null if none exists.
   */
  private val autodetectedKeyPath = listOf("id_ed25519", "id_ecdsa", "id_rsa")
    .map { Path.of(System.getProperty("user.home"), ".ssh", it) }.firstOrNull { Files.exists(it) }?.toString()

  fun show(): Int {
    if (GraphicsEnvironment.isHeadless()) return JOptionPane.CANCEL_OPTION
    // The group makes the two radio buttons exclusive; a new group is made on each call.
    ButtonGroup().apply { add(localAgent); add(specifiedKey) }
    // The tooltip shows the autodetected key, or none when no key was found.
    keyPath.toolTipText = autodetectedKeyPath
    val panel = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(JLabel("A process of ${requesterProcess.user ?: "an unknown user"} on the backend asks for your SSH keys."))
      add(localAgent)
      add(specifiedKey)
      add(keyPath)
      add(forSession)
    }
    // Returns OK_OPTION (0), CANCEL_OPTION, or CLOSED_OPTION (-1) when the window is closed.
    return JOptionPane.showConfirmDialog(null, panel, "SSH Agent Request", JOptionPane.OK_CANCEL_OPTION)
  }

  fun applyChangesToState() {
    // The typed path is stored even when the agent option is chosen. resolvedKeyPath prefers it
    // over the autodetected path unless it is blank.
    state.connectionParams = ConnectionParams(if (specifiedKey.isSelected) ForwardingType.SpecifiedKey else ForwardingType.LocalAgent,
                                              keyPath.text, autodetectedKeyPath)
    state.accessType = if (forSession.isSelected) ProvideAccessType.AllowForSession else ProvideAccessType.AllowForThisRequest
  }
}
