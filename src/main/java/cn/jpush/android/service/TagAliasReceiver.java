/*
 * Handles a broadcast that carries a long id and an int code. The id is passed to a(...) on the
 * object returned by the same-package f_2.a(), and when that yields a request, the request's
 * TagAliasCallback gets a code plus the request's a and b values. The static block fills the
 * strings table once per class load, and onReceive reads its entries as extra keys, an action name
 * and text passed to cn.jpush.android.d.f_2. A null intent or a missing id ends the call early;
 * otherwise f_2.a().b(context) runs last on both action branches.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.TagAliasCallback;

public class TagAliasReceiver
  extends BroadcastReceiver
{
  /**
   * Holds the eleven entries, indexes 0 to 10, that onReceive reads; it is assigned only when the
   * static block finishes.
   */
  private static final String[] strings;
  
  // Builds the string table; every char is XORed with a repeating five-value key.
  static
  {
    String[] arrayOfString = new String[11];
    String str1 = "";
    // next drives a small state machine. It starts at -1, so the first processed string lands in
    // the default case at index 0. Each later case stores at the current index and then moves
    // index and next on by one, until case 9 stores index 10 and exits.
    int next = -1;
    int index = 0;
  l1:
    while (true)
    {
      char[] sc = str1.toCharArray();
      int length = sc.length;
      int pos;
      int decoding;
      // A string of length zero or one goes straight into the XOR step; longer ones first reach
      // the bounds check, which sets decoding and loops back.
      if (length <= 1)
      {
        pos = 0;
        decoding = 1;
      }
      else
      {
        pos = 0;
        decoding = 0;
      }
      while (true)
      {
        if (decoding != 0)
        {
          int keyIndex = pos;
          while (true)
          {
            char c = sc[pos];
            // keyIndex % 5 selects the key, so positions 0 and 5 both use 104, while position 1
            // uses 8.
            int key;
            switch (keyIndex % 5)
            {
              case 0:
                key = 104;
                break;
              case 1:
                key = 8;
                break;
              case 2:
                key = 17;
                break;
              case 3:
                key = 11;
                break;
              default:
                key = 79;
                break;
            }
            sc[pos] = (char) (c ^ key);
            keyIndex++;
            if (length != 0)
            {
              break;
            }
            pos = length;
          }
          pos = keyIndex;
          decoding = 0;
          continue;
        }
        // Once pos reaches the length, every char has been processed, so the array is interned and
        // stored in the slot chosen by next.
        if (length <= pos)
        {
          String decoded = new String(sc).intern();
          switch (next)
          {
            case 0:
              arrayOfString[index] = decoded;
              str1 = "";
              index = 2;
              next = 1;
              break;
            case 1:
              arrayOfString[index] = decoded;
              str1 = "";
              next = 2;
              index = 3;
              break;
            case 2:
              arrayOfString[index] = decoded;
              str1 = "";
              next = 3;
              index = 4;
              break;
            case 3:
              arrayOfString[index] = decoded;
              str1 = "";
              next = 4;
              index = 5;
              break;
            case 4:
              arrayOfString[index] = decoded;
              str1 = "";
              index = 6;
              next = 5;
              break;
            case 5:
              arrayOfString[index] = decoded;
              str1 = "";
              next = 6;
              index = 7;
              break;
            case 6:
              arrayOfString[index] = decoded;
              str1 = "";
              next = 7;
              index = 8;
              break;
            case 7:
              arrayOfString[index] = decoded;
              str1 = "";
              index = 9;
              next = 8;
              break;
            case 8:
              arrayOfString[index] = decoded;
              index = 10;
              str1 = "";
              next = 9;
              break;
            case 9:
              arrayOfString[index] = decoded;
              // Because the static field is assigned only here, code running after class
              // initialisation never sees a partly filled table.
              strings = arrayOfString;
              break l1;
            default:
              arrayOfString[index] = decoded;
              str1 = "";
              next = 0;
              index = 1;
              break;
          }
          break;
        }
        decoding = 1;
      }
    }
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // A null intent stops here after one call to cn.jpush.android.d.f_2.h, since every later step
    // reads the intent's extras.
    if (intent == null)
    {
      cn.jpush.android.d.f_2.h(strings[4], strings[1]);
      return;
    }
    
    // -1 doubles as the default value, so an intent lacking this extra, or one that really carries
    // -1, takes the early return below.
    long requestId = intent.getLongExtra(strings[8], -1);
    int opType = intent.getIntExtra(strings[10], 0);
    if (requestId == -1)
    {
      cn.jpush.android.d.f_2.g(strings[4], strings[0]);
      return;
    }
    // Two different f_2 classes appear here. The fully named one in cn.jpush.android.d receives
    // text built from strings entries, while the bare f_2 resolves to this package and supplies
    // the request lookup.
    cn.jpush.android.d.f_2.a(strings[4], new StringBuilder(strings[6]).append(requestId).append(strings[7]).append(String.valueOf(f_2.a().b())).toString());
    // On this action, the code read from the extra is replaced by the constant b_2.b before the
    // callback runs.
    if (strings[2].equals(intent.getAction()))
    {
      cn.jpush.android.d.f_2.a(strings[4], new StringBuilder(strings[5]).append(requestId).toString());
      cn.jpush.android.api.a_2 request = f_2.a().a(requestId);
      if(request != null)
      {
      	TagAliasCallback tagAliasCallback = request.c;

        // f_2.a().b(requestId) runs before gotResult, but the callback still reads a and b from
        // the request already held in this method.
        f_2.a().b(requestId);
        if (tagAliasCallback != null)
        {
        	opType = cn.jpush.android.api.b_2.b;
          tagAliasCallback.gotResult(opType, request.a, request.b);
        }
      }else
      {
      	// With no match, strings[9] plus the id go to cn.jpush.android.d.f_2.g, and no callback
      	// runs.
      	cn.jpush.android.d.f_2.g(strings[4], strings[9] + requestId);
      }
      
    }else
    {
      cn.jpush.android.d.f_2.a(strings[4], new StringBuilder(strings[3]).append(opType).append(strings[6]).append(requestId).toString());
      cn.jpush.android.api.a_2 request = f_2.a().a(requestId);
      if(request != null)
      {
      	TagAliasCallback tagAliasCallback =  request.c;

        f_2.a().b(requestId);
        if (tagAliasCallback != null)
        {
          // Here opType is the extra's value, which is 0 when the intent did not carry it.
          tagAliasCallback.gotResult(opType, request.a, request.b);
        }
      }else
      {
      	cn.jpush.android.d.f_2.g(strings[4], strings[9] + requestId);
      }
    }
    // Runs after either branch, whether or not a request was found, but the two early returns skip
    // it.
    f_2.a().b(context);
   
  }
}
