// Stand-in for the maker's JNA binding of the native QUIC library (quiche): the C struct quiche_send_info,
// which the library fills (two sockaddr_storage addresses with their lengths, and the time to send at).
package com.jetbrains.quiche.stubs;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({"from", "from_len", "to", "to_len", "at_sec", "at_nsec"})
public class quiche_send_info extends Structure {
  public long[] from = new long[16];
  public int from_len;
  public long[] to = new long[16];
  public int to_len;
  public long at_sec;
  public long at_nsec;

  public quiche_send_info(Pointer memory) {
    super(memory);
  }
}
