// Stand-in for the rd protocol models of the IDE host: a part of a Lux window that the client shows as a control of its own.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

class LxLocalBeControl(val control: BeControl)
