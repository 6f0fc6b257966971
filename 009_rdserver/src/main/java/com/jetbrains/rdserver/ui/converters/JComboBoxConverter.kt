/*
 * Converts a Swing JComboBox into a remote UI combo box model and keeps the two in sync for the
 * given lifetime. convert picks the editable or non-editable builder, then adds default property
 * tracking, a validation state driven by a named client property, and an optional empty border.
 * Both builders render each model element through the combo's own cell renderer and convert the
 * result to a child model. Selection made on the model side is written back to the Swing combo
 * between the beforeModelChange and afterModelChange hooks. Property names come from a string pool
 * decoded on first use by the companion object.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // Only the low 32 bits survive toInt(), and that value is the seed for each decryptString call
    // that looks up a property name below.
    val stringKey = 92125239452305L

    // The editable and non-editable builders return different model types, but both expose enabled
    // and validationResult, which the rest of this method relies on.
    val comboBoxProperty = if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    } else {
      getEditable(component, lifetime, trackOptions)
    }.apply {
      // Copies the enabled state as it is at conversion time.
      enabled.set(component.isEnabled)
    }

    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, comboBoxProperty, lifetime)

    // The callback runs with the current value of the named client property each time the tracker
    // reports it, so the validation state follows that property.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, decryptString(1809028140 + 15130, -1809028140 - 2430, stringKey.toInt()), trackOptions, lifetime) { propertyVal ->
      val valueKey = 12531168577582L
      // Two specific string values map to error and warning, and null maps to passed. Any other
      // value matches no branch and leaves the last validation result in place.
      when (propertyVal) {
        decryptString(1545970650 + 16931, 1545970650 + 6926, valueKey.toInt()) -> {
          comboBoxProperty.validationResult.set(ValidationResult(ValidationStates.validationError))
        }
        decryptString(1545970650 + 16920, -1545970650 - 12015, valueKey.toInt()) -> {
          comboBoxProperty.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        }
        null -> {
          comboBoxProperty.validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }
    }

    // The client property is read once, so changing it later does not add or remove the border.
    val componentBorder = component.getClientProperty(decryptString(1809028140 + 15125, 1809028140 + 8387, stringKey.toInt()))

    // The comparison is true only for a Boolean true value. A null, false or non-Boolean value
    // returns the control without a wrapper.
    if (componentBorder == true) {
      return comboBoxProperty.withBorder(BeEmptyBorder())
    } else {
      return comboBoxProperty
    }
  }

  /**
   * Builds the editable variant from item models plus a converted editor component. No list data
   * listener is registered here, so the item list is a snapshot of the Swing model at conversion
   * time.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions) : BeEditorComboBox {
    val convertedItems: List<BeControl> =
      component.convertItems<BeControl>({ el, index ->
        val listCellRendererComponent = component.renderer.getListCellRendererComponent(JList<T>(), el, index, false, false)!!

        // Item models get a fresh TrackOptions with the session and false, while the editor field
        // below gets the caller's full trackOptions.
        listCellRendererComponent.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
      })

    val editorComponent = component.editor.editorComponent

    val editorField = editorComponent.toBeModel(trackOptions, lifetime)

    val valuesComboBox : BeEditorComboBox = BeEditorComboBox(editorField).apply {
      values.addAll(convertedItems)
      validationStyle.set(ValidationStyle.Border)
    }

    // Each index pushed from the model side is written straight to the Swing combo. The before and
    // after hooks surround the write, so listeners can tell model-driven changes from user ones.
    valuesComboBox.selectedIndex.change.advise(lifetime) { index ->
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = index
      trackOptions.afterModelChange?.invoke()
    }

    return valuesComboBox
  }

  /**
   * Builds the non-editable variant and, when componentChangeTrack is set, rebuilds its items
   * whenever the Swing list model reports a change.
   */
  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions) : BeComboBox {
    // Local so the data listener below can call it again later. It reads component.model each
    // time, so it always reflects the current contents.
    fun convertNonEditableItems(): List<BeControl> =
      component.convertItems<BeControl>({ el, index ->
        val listCellRendererComponent = component.renderer.getListCellRendererComponent(JList<T>(), el, index, false, false)!!

        listCellRendererComponent.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
      })

    val convertedItems: List<BeControl> = convertNonEditableItems()

    // Falls back in order: the item at selectedIndex, then the first item, then a renderer output
    // for a null value at index 0. Example: with three items and selectedIndex -1, getOrNull gives
    // null and item 0 is shown. With an empty model, the renderer path is used.
    val selectedItem =
      convertedItems.getOrNull(component.selectedIndex) ?: convertedItems.firstOrNull()
      ?: (component.renderer.getListCellRendererComponent(JList<T>(), null, 0, false, false).toBeModel(trackOptions, lifetime))
    // The selection callback maps the chosen control back to a position with indexOf on this first
    // list of items. A control not found there gives -1, which clears the Swing selection.
    val valuesComboBox = combobox(lifetime, convertedItems, selectedItem, "", { selectedItem ->
      if (trackOptions.modelChangeTrack) {
        trackOptions.beforeModelChange?.invoke()
        (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component).selectedIndex = convertedItems.indexOf(selectedItem)
        trackOptions.afterModelChange?.invoke()
      }
    }) { it }

    if (trackOptions.componentChangeTrack) {
      // Every add, remove or content change triggers a full rebuild, whatever interval the event
      // describes.
      val dataListener = object : ListDataListener {
        override fun intervalAdded(e: ListDataEvent?) = updateItems()

        override fun intervalRemoved(e: ListDataEvent?) = updateItems()

        override fun contentsChanged(e: ListDataEvent?) = updateItems()

        // Re-converts the Swing model and replaces the items of the combo box
        private fun updateItems() {
          val newItems = convertNonEditableItems()
          // The old items are cleared before the new ones are added, so the remote list briefly
          // goes empty rather than being patched in place.
          valuesComboBox.items.clear()
          valuesComboBox.items.addAll(newItems)
        }
      }

      // Pairs registration with removal when the lifetime ends, so the listener does not keep
      // updating a model that is gone.
      lifetime.bracketIfAlive({
        component.model.addListDataListener(dataListener)
      },{
        component.model.removeListDataListener(dataListener)
      })
    }

    return valuesComboBox
  }

  /**
   * Visits model indices 0 until size in order and passes each element with its index. The result
   * keeps model order, and an empty model yields an empty list.
   */
  private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> {
    val itemCount = this.model.size

    val items = mutableListOf<R>()

    for(i in 0 until itemCount) {
      val convertedItem = itemConverter(this.model.getElementAt(i), i)
      items.add(convertedItem)
    }

    return items
  }

  companion object {
    /**
     * Holds the 11 encoded entries built in init. A slot index outside 0..10 throws.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Same size as the pool. An entry stays null until decryptString first decodes that slot.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the obfuscated string pool
    init {
      val pool = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 9
      var position = -1
      var seed = 65
      var lastPart = false
      // Each pass reads a segment, decodes it into the next pool slot, then reads the length of
      // the following segment from the character right after it.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with period 7 over the segment positions and is combined with the
          // current seed before the XOR.
          val mask = when (index % 7) {
            0 -> 1
            1 -> 118
            2 -> 101
            3 -> 32
            4 -> 55
            5 -> 33
            else -> 23
          }
          chars[index] = (chars[index].code xor (seed xor mask)).toChar()
          index++
        } while (index < chars.size)
        pool[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
        } else if (!lastPart) {
          data = ""
          dataLength = data.length
          segmentLength = 2
          position = -1
          seed = 79
          lastPart = true
        } else {
          break
        }
      }
      encryptedStrings = pool
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes an entry of the string pool on first use and caches it
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot comes from the three XORed inputs, masked to 16 bits. The callers' arguments must
      // reduce to a value in 0..10.
      val slot = (index xor seed xor 0xffffedd4.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects the starting shift from this table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 195
          1 -> 20
          2 -> 248
          3 -> 160
          4 -> 18
          5 -> 65
          6 -> 23
          7 -> 48
          8 -> 228
          9 -> 114
          10 -> 39
          11 -> 122
          12 -> 151
          13 -> 89
          14 -> 245
          15 -> 166
          16 -> 185
          17 -> 172
          18 -> 109
          19 -> 40
          20 -> 255
          21 -> 216
          22 -> 177
          23 -> 136
          24 -> 221
          25 -> 204
          26 -> 42
          27 -> 167
          28 -> 14
          29 -> 162
          30 -> 117
          31 -> 163
          32 -> 137
          33 -> 21
          34 -> 161
          35 -> 132
          36 -> 121
          37 -> 84
          38 -> 223
          39 -> 250
          40 -> 9
          41 -> 222
          42 -> 198
          43 -> 22
          44 -> 8
          45 -> 110
          46 -> 12
          47 -> 127
          48 -> 113
          49 -> 184
          50 -> 135
          51 -> 140
          52 -> 101
          53 -> 108
          54 -> 77
          55 -> 138
          56 -> 68
          57 -> 103
          58 -> 99
          59 -> 13
          60 -> 95
          61 -> 183
          62 -> 34
          63 -> 131
          64 -> 189
          65 -> 78
          66 -> 179
          67 -> 82
          68 -> 230
          69 -> 169
          70 -> 17
          71 -> 232
          72 -> 173
          73 -> 51
          74 -> 29
          75 -> 219
          76 -> 207
          77 -> 15
          78 -> 212
          79 -> 236
          80 -> 71
          81 -> 83
          82 -> 96
          83 -> 30
          84 -> 10
          85 -> 208
          86 -> 246
          87 -> 64
          88 -> 93
          89 -> 244
          90 -> 85
          91 -> 214
          92 -> 52
          93 -> 188
          94 -> 80
          95 -> 57
          96 -> 235
          97 -> 70
          98 -> 2
          99 -> 81
          100 -> 243
          101 -> 88
          102 -> 192
          103 -> 156
          104 -> 220
          105 -> 164
          106 -> 116
          107 -> 210
          108 -> 47
          109 -> 16
          110 -> 199
          111 -> 247
          112 -> 205
          113 -> 187
          114 -> 186
          115 -> 180
          116 -> 115
          117 -> 149
          118 -> 190
          119 -> 254
          120 -> 28
          121 -> 238
          122 -> 218
          123 -> 7
          124 -> 253
          125 -> 119
          126 -> 120
          127 -> 50
          128 -> 43
          129 -> 91
          130 -> 191
          131 -> 62
          132 -> 182
          133 -> 133
          134 -> 206
          135 -> 44
          136 -> 252
          137 -> 211
          138 -> 153
          139 -> 118
          140 -> 143
          141 -> 241
          142 -> 197
          143 -> 224
          144 -> 0
          145 -> 104
          146 -> 41
          147 -> 35
          148 -> 45
          149 -> 107
          150 -> 69
          151 -> 25
          152 -> 233
          153 -> 105
          154 -> 37
          155 -> 129
          156 -> 87
          157 -> 146
          158 -> 251
          159 -> 31
          160 -> 92
          161 -> 126
          162 -> 49
          163 -> 19
          164 -> 217
          165 -> 106
          166 -> 165
          167 -> 97
          168 -> 72
          169 -> 36
          170 -> 66
          171 -> 142
          172 -> 157
          173 -> 60
          174 -> 79
          175 -> 61
          176 -> 4
          177 -> 98
          178 -> 203
          179 -> 128
          180 -> 112
          181 -> 124
          182 -> 130
          183 -> 27
          184 -> 159
          185 -> 102
          186 -> 158
          187 -> 76
          188 -> 56
          189 -> 94
          190 -> 239
          191 -> 54
          192 -> 240
          193 -> 249
          194 -> 168
          195 -> 171
          196 -> 59
          197 -> 226
          198 -> 123
          199 -> 32
          200 -> 46
          201 -> 178
          202 -> 227
          203 -> 75
          204 -> 229
          205 -> 58
          206 -> 3
          207 -> 193
          208 -> 134
          209 -> 33
          210 -> 6
          211 -> 111
          212 -> 90
          213 -> 144
          214 -> 1
          215 -> 231
          216 -> 200
          217 -> 155
          218 -> 175
          219 -> 234
          220 -> 74
          221 -> 154
          222 -> 170
          223 -> 53
          224 -> 147
          225 -> 141
          226 -> 63
          227 -> 67
          228 -> 237
          229 -> 194
          230 -> 5
          231 -> 215
          232 -> 201
          233 -> 209
          234 -> 148
          235 -> 176
          236 -> 174
          237 -> 225
          238 -> 145
          239 -> 139
          240 -> 86
          241 -> 213
          242 -> 202
          243 -> 196
          244 -> 181
          245 -> 150
          246 -> 55
          247 -> 24
          248 -> 38
          249 -> 26
          250 -> 11
          251 -> 152
          252 -> 242
          253 -> 73
          254 -> 100
          else -> 125
        }
        // Two running keys come from the shifted low and high bytes of key xor seed, with
        // wraparound into 0..255.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 bits within a byte and XORed with the decoded character. Because of this chaining,
        // the entry must be decoded from its start.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same slot return the same String instance
        // without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
