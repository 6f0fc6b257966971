/*
 * Builds a Swing panel that stacks two components in a vertical GroupLayout with small side gaps,
 * and lets the controller rebuild parts of it through callbacks. Fields, methods and factories are
 * largely reached indirectly: read and invoke resolve a Field or Method from a numeric key and a
 * seed through ReflectionHelper, and rethrow anything raised as unchecked. updateBackButton and
 * layoutSteps each hand the controller a callback that clears a container, gives it a fresh
 * GroupLayout, and adds either a back button or a configuration panel for a license group before
 * revalidating. Label and property-name strings come from decode, which lazily finishes entries
 * that the static initializer prepared with unpack.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ConsentPresenter;
import com.intellij.ide.codewithme.core.PanelDescriptor;
import com.intellij.ide.codewithme.core.model.CodeWithMeController;
import com.intellij.ide.codewithme.LicenseGroup;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JComponent;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.NotNull;

class StepPanel<T extends CodeWithMeController> extends BaseListPanel<T> implements LicenseListView {
  private final @NotNull ConsentPresenter presenter;
  private final @NotNull JComponent topComponent;
  private final @NotNull JComponent bottomComponent;
  private final @NotNull Disposable disposable;

  /**
   * Both arrays share one index: ENCODED_STRINGS holds unmasked but still encoded entries, and
   * DECODED_STRINGS caches decode results, null until first requested.
   */
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Per-position masks used when unpacking the encoded string blobs
  private static final int[] CHUNK_MASKS = {1, 21, 89, 62, 75, 53, 108};

  // Substitution table used by decode, indexed by the low byte of the first encoded char
  private static final int[] SHIFT_TABLE = {
    97, 44, 169, 153, 58, 251, 173, 146, 0, 184,
    89, 60, 200, 83, 220, 147, 59, 253, 246, 135,
    183, 201, 214, 206, 68, 100, 124, 78, 113, 241,
    80, 103, 21, 121, 130, 152, 63, 226, 77, 101,
    198, 14, 109, 38, 7, 140, 95, 69, 245, 111,
    163, 244, 86, 16, 62, 236, 57, 166, 49, 242,
    160, 157, 179, 223, 222, 40, 36, 186, 35, 128,
    107, 17, 212, 126, 143, 122, 203, 129, 91, 133,
    231, 238, 15, 23, 81, 208, 145, 254, 159, 196,
    255, 66, 187, 237, 141, 207, 79, 75, 108, 219,
    158, 154, 180, 84, 94, 175, 224, 110, 168, 197,
    213, 13, 26, 138, 106, 47, 52, 32, 11, 65,
    53, 218, 33, 8, 155, 93, 221, 48, 50, 125,
    112, 114, 137, 192, 56, 165, 211, 2, 185, 24,
    249, 190, 139, 19, 202, 178, 37, 136, 18, 119,
    4, 22, 102, 248, 156, 134, 150, 28, 144, 115,
    82, 39, 70, 142, 1, 105, 64, 247, 5, 232,
    88, 104, 177, 189, 76, 54, 191, 243, 230, 174,
    188, 252, 234, 30, 199, 182, 46, 87, 171, 170,
    6, 55, 90, 43, 127, 148, 176, 149, 216, 41,
    34, 131, 9, 229, 118, 151, 209, 194, 239, 161,
    99, 120, 123, 162, 42, 71, 117, 210, 45, 167,
    215, 51, 85, 98, 181, 10, 31, 73, 217, 227,
    12, 204, 61, 193, 233, 20, 235, 67, 228, 195,
    225, 116, 96, 74, 250, 25, 92, 164, 132, 240,
    172, 27, 205, 3, 29, 72
  };

  static {
    // Both unpack calls fill one 11-slot array, the second starting at the index the first
    // returned, so the two blobs together must yield at most 11 chunks.
    String[] strings = new String[11];
    int count = unpack("", 11, 109, strings, 0);
    unpack("", 18, 8, strings, count);
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[11];
  }

  StepPanel(@NotNull CodeWithMeController controller, @NotNull ConsentPresenter presenter, long seed) throws IllegalAccessException {
    // The seed is XORed with fixed constants to derive per-call argument keys; the superclass gets
    // a descriptor read from a static field (null target) and such a derived seed.
    super((PanelDescriptor)read(1671739389278689404L, seed, null), controller, seed ^ 0x6582cc73e0edL);
    topComponent = (JComponent)invoke(1638647570315808172L, seed, null, ReflectionHelper.args(seed ^ 0x748db65fac7dL));
    bottomComponent = (JComponent)invoke(1638730929552302140L, seed, null, ReflectionHelper.args(seed ^ 0x268e216565f0L));
    disposable = Disposer.newDisposable();
    this.presenter = presenter;

    ((JComponent)read(1638547136695234629L, seed, this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
    ((JComponent)read(1638805264339494370L, seed, this)).setBorder(JBUI.Borders.empty(0, 4));

    // Borders are set before layout: horizontally a 4-pixel gap, a parallel column of the two
    // components, and another gap; vertically the two components placed one above the other.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    SequentialGroup hg = layout.createSequentialGroup();
    SequentialGroup vg = layout.createSequentialGroup();
    layout.setHorizontalGroup(hg);
    layout.setVerticalGroup(vg);
    // Two instance methods resolved from keys run after the groups are attached but before
    // components are added to them.
    invoke(1638850020022147076L, seed, this, ReflectionHelper.args(seed ^ 0x207cd877e7f8L));
    invoke(1638916680197217551L, seed, this, ReflectionHelper.args(seed ^ 0x7283a1d1f324L));
    // JBUI.scale adjusts the 4-pixel gaps for the screen scale.
    hg.addGap(JBUI.scale(4))
      .addGroup(layout.createParallelGroup()
                  .addComponent((JComponent)read(1638547136695234629L, seed, this))
                  .addComponent((JComponent)read(1638805264339494370L, seed, this)))
      .addGap(JBUI.scale(4));

    // Using PREFERRED_SIZE as the maximum keeps the first component from growing taller, so extra
    // height goes to the second.
    vg.addComponent((JComponent)read(1638547136695234629L, seed, this), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent((JComponent)read(1638805264339494370L, seed, this));
  }

  /**
   * Nothing happens on show; the seed is ignored.
   */
  @Override
  void onShow(long seed) {
  }

  @Override
  public void removeNotify() {
    // Uses a fixed seed rather than a caller's to resolve the Disposable that is disposed when the
    // panel leaves its hierarchy, before the superclass runs its own removal.
    Disposer.dispose((Disposable)read(-3939633397877613375L, 81331888376481L, this));
    super.removeNotify();
  }

  @Override
  public void navigateBack(long seed) {
    // Reads the controller from a field and calls a controller method whose only argument is the
    // derived key.
    long argsKey = seed ^ 0x2e6388ef416aL;
    CodeWithMeController controller = (CodeWithMeController)read(4787955776402798596L, seed, this);
    invoke(4847169151135875781L, seed, controller, ReflectionHelper.args(argsKey));
  }

  /**
   * Creates a panel through a static factory resolved by key; a non-null BaseConfigPanel.flags()
   * result hides it, but only for a non-negative seed.
   */
  private static @NotNull JComponent createPanel(long seed) {
    long argsKey = seed ^ 0x46bcd035e2baL;
    int[] flags = BaseConfigPanel.flags();
    JBPanel<?> panel = (JBPanel<?>)invoke(-4923751141531535396L, seed, null, ReflectionHelper.args(argsKey));
    // Both branches return the same panel; a negative seed just skips the visibility check.
    if (seed < 0L) {
      return panel;
    }
    if (flags != null) {
      panel.setVisible(false);
    }
    return panel;
  }

  /**
   * Registers a Consumer of Runnable with the controller, together with a value read from a static
   * field.
   */
  private void updateBackButton(long seed) {
    long argsKey = seed ^ 0x5328e1622713L;
    CodeWithMeController controller = (CodeWithMeController)read(-1140464953814873510L, seed, this);
    Object[] args = ReflectionHelper.args(
      argsKey,
      read(-1138953308075912150L, seed, null),
      (Consumer<Runnable>)runnable -> {
        // The callback ignores the outer seed and uses a fixed key, deriving separate label and
        // button keys from it by XOR.
        long key = 74778122264104L;
        long labelKey = key ^ 0x473c817b3844L;
        long buttonKey = key ^ 0x3f736b58965cL;
        ((JComponent)read(2150752876269861665L, key, this)).removeAll();
        int[] flags = BaseConfigPanel.flags();
        GroupLayout layout = new GroupLayout((JComponent)read(2150752876269861665L, key, this));
        ((JComponent)read(2150752876269861665L, key, this)).setLayout(layout);
        SequentialGroup hg = layout.createSequentialGroup();
        SequentialGroup vg = layout.createSequentialGroup();
        layout.setHorizontalGroup(hg);
        layout.setVerticalGroup(vg);
        // With flags present and no runnable, the container is left empty and hidden; every other
        // case builds a back button.
        if (flags != null && runnable == null) {
          ((JComponent)read(2150752876269861665L, key, this)).setVisible(false);
        }
        else {
          if (flags != null) {
            ((JComponent)read(2150752876269861665L, key, this)).setVisible(true);
          }
          // The button text comes from a static method given a decoded string and an empty
          // argument array.
          Object text = invoke(2255269892058702970L, key, null,
                               ReflectionHelper.args(labelKey, decode(-1553310570 - -6077, 1553310570 + 21965, (int)key), new Object[0]));
          JButton button = (JButton)invoke(2095798638479577931L, key, this, ReflectionHelper.args(text, buttonKey));
          // The client property name is another decoded string; JBColor uses its first value in
          // light themes and its second in dark ones.
          button.putClientProperty(decode(-1553310570 - -6076, 1553310570 + 21346, (int)key), new JBColor(671088640, 872415231));
          button.setIcon(AllIcons.Actions.Back);
          // The listener captures the runnable given to this call, so each rebuild binds the
          // button to the latest action passed in.
          button.addActionListener(event -> runnable.run());
          hg.addComponent(button);
          vg.addComponent(button);
          // With flags null the button is still built and added, but the container ends up hidden.
          if (flags == null) {
            ((JComponent)read(2150752876269861665L, key, this)).setVisible(false);
          }
        }

        ((JComponent)read(2150752876269861665L, key, this)).revalidate();
        ((JComponent)read(2150752876269861665L, key, this)).repaint();
      }
    );
    invoke(-1093525344126715779L, seed, controller, args);
  }

  /**
   * Unlike createPanel, returns the factory's panel without touching its visibility.
   */
  private static @NotNull JComponent createStepContentPanel(long seed) {
    long argsKey = seed ^ 0x14bf470f2b37L;
    JBPanel<?> panel = (JBPanel<?>)invoke(8225262246476676689L, seed, null, ReflectionHelper.args(argsKey));
    return panel;
  }

  /**
   * Registers a Consumer of LicenseGroup with the controller, together with a value read from a
   * static field.
   */
  private void layoutSteps(long seed) {
    long argsKey = seed ^ 0x1d798c433cfL;
    CodeWithMeController controller = (CodeWithMeController)read(-1950036829802389882L, seed, this);
    Object[] args = ReflectionHelper.args(
      argsKey,
      read(-1951613120100621412L, seed, null),
      (Consumer<LicenseGroup>)licenseGroup -> {
        long key = 92886671109593L;
        long packed = key ^ 0x6ff396aae601L;
        // Both XOR operands are below 2^47, so the result is too: the top byte gives tag 0, and
        // shifting left then logically right by 8 leaves panelKey equal to packed.
        int tag = (int)(packed >>> 56);
        long panelKey = packed << 8 >>> 8;
        long descriptionKey = key ^ 0x379570032615L;
        ((JComponent)read(3326875225053257079L, key, this)).removeAll();
        GroupLayout layout = new GroupLayout((JComponent)read(3326875225053257079L, key, this));
        ((JComponent)read(3326875225053257079L, key, this)).setLayout(layout);
        SequentialGroup hg = layout.createSequentialGroup();
        SequentialGroup vg = layout.createSequentialGroup();
        int[] flags = BaseConfigPanel.flags();
        layout.setHorizontalGroup(hg);
        layout.setVerticalGroup(vg);
        // With flags null the container is cleared and given an empty layout, but is neither
        // filled nor revalidated or repainted.
        if (flags == null) {
          return;
        }
        // A null group leaves the container empty, yet it is still revalidated and repainted.
        if (licenseGroup != null) {
          // The configuration panel comes from a static factory given the tag, a key, the group
          // and two values read from this instance.
          BaseConfigPanel panel = (BaseConfigPanel)invoke(3353802418125001249L, key, null,
                                                          ReflectionHelper.args((byte)tag, panelKey, licenseGroup,
                                                                                read(3326596200861350759L, key, this),
                                                                                read(3326895473207589817L, key, this)));
          // Only banner panels get the extra call, passed true and the description key.
          if (panel instanceof NotificationBannerPanel) {
            NotificationBannerPanel banner = (NotificationBannerPanel)panel;
            invoke(3326541265399596004L, key, banner, ReflectionHelper.args(true, descriptionKey));
          }

          // Short.MAX_VALUE as the maximum lets the panel stretch to fill the container in both
          // directions.
          hg.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          vg.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        }

        ((JComponent)read(3326875225053257079L, key, this)).revalidate();
        ((JComponent)read(3326875225053257079L, key, this)).repaint();
      }
    );
    // The controller receives the callback; when it runs is decided there.
    invoke(-2013295395289518943L, seed, controller, args);
  }

  // Reads the value of the field resolved for the given key
  private static Object read(long key, long seed, Object target) {
    // Static fields are read with a null target, which Field.get ignores; any failure, access
    // errors included, is rethrown unchecked.
    try {
      return ReflectionHelper.field(key, seed).get(target);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Invokes the method resolved for the given key, rethrowing whatever the method itself throws
  private static Object invoke(long key, long seed, Object target, Object[] args) {
    try {
      return ReflectionHelper.method(key, seed).invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the invoked method's own exception rather than
      // InvocationTargetException.
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Splits a blob of length-prefixed chunks, unmasks every chunk and stores it from the given index on
  private static int unpack(String blob, int firstLength, int key, String[] target, int index) {
    // After the first chunk, each chunk is preceded by one char holding its length: with
    // firstLength 11, chars 0 to 10 form chunk one, char 11 gives the next length, and reading
    // resumes at 12. The returned value is the next free index.
    int length = blob.length();
    int chunkLength = firstLength;
    int position = 0;
    while (true) {
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        // Masks restart every seven chars within each chunk, since they are indexed by i % 7 from
        // the chunk start.
        chars[i] = (char)(chars[i] ^ (key ^ CHUNK_MASKS[i % 7]));
      }
      target[index++] = new String(chars).intern();
      position += chunkLength;
      if (position >= length) {
        return index;
      }
      chunkLength = blob.charAt(position);
      position++;
    }
  }

  // Decodes the stored string for the given slot and caches the result
  private static String decode(int slot, int salt, int key) {
    // Only the low 16 bits of slot ^ key ^ 0x6a7b are kept, and the result must fall within the 11
    // slots.
    int index = (slot ^ key ^ 0x6a7b) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift = SHIFT_TABLE[chars[0] & 0xff];
      int mix = salt ^ key;
      // Even positions start from the low byte of salt ^ key and odd ones from its second byte,
      // each minus the shift and wrapped into 0..255: a low byte of 10 with shift 97 gives 10 - 97
      // + 256 = 169.
      int even = (mix & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mix & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ even);
          // Each key advances by rotating its byte right by three bits and XORing in the char just
          // decoded, so every output char depends on the earlier ones of the same parity.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls that map to the same index return the cached interned string without decoding
      // again.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * The unchecked cast lets a checked exception leave methods that don't declare it; the
   * RuntimeException return type only lets callers write throw rethrow(t) so the compiler sees the
   * path end.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E)thrown;
  }
}
