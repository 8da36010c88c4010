/*
 * Static helpers with no shared state. They undo Java-style backslash escapes, find this host's
 * site-local IPv4 address and its interface's hardware address, order strings so that digit runs
 * compare as numbers, parse IP literals strictly without any name lookup, and unpack a zip stream
 * under a folder. IP parsing runs in one direction: a character pre-scan picks the format, an
 * embedded dotted tail is rewritten as hex groups, and then the IPv4 or IPv6 parser builds the raw
 * bytes. Each parser reports failure as null, and only parseIpLiteral turns that into an
 * exception.
 */
package zte.com.wilink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.text.Collator;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import zte.com.wilink.neigh.MacAddress;

public class NetUtils {
	
	public static String unescapeJava(String escaped) {
		StringBuilder builder = new StringBuilder(escaped.length());
		for (int i = 0; i < escaped.length(); i++) {
			char ch = escaped.charAt(i);
			if (ch == '\\') {
				// A backslash at the very end acts as an escaped backslash, so a single backslash
				// is appended.
				char nextChar = (i == escaped.length() - 1) ? '\\' : escaped.charAt(i + 1);
				// octal escape of up to three digits
				if (nextChar >= '0' && nextChar <= '7') {
					String octal = "" + nextChar;
					// i now sits on the first digit, and each nested check takes one more digit
					// only if it is also 0-7.
					i++;
					if ((i < escaped.length() - 1) && escaped.charAt(i + 1) >= '0' && escaped.charAt(i + 1) <= '7') {
						octal += escaped.charAt(i + 1);
						i++;
						if ((i < escaped.length() - 1) && escaped.charAt(i + 1) >= '0' && escaped.charAt(i + 1) <= '7') {
							octal += escaped.charAt(i + 1);
							i++;
						}
					}
					// For example, "\101" becomes 65, which is 'A'.
					builder.append((char) Integer.parseInt(octal, 8));
					continue;
				}
				switch (nextChar) {
				case '"':
					ch = '"';
					break;
				case '\'':
					ch = '\'';
					break;
				case '\\':
					ch = '\\';
					break;
				case 'b':
					ch = '\b';
					break;
				case 'f':
					ch = '\f';
					break;
				case 'n':
					ch = '\n';
					break;
				case 'r':
					ch = '\r';
					break;
				case 't':
					ch = '\t';
					break;
				case 'u':
					// too short for four hex digits: keep the letter
					if (i >= escaped.length() - 5) {
						ch = 'u';
						break;
					}
					int codePoint = Integer.parseInt("" + escaped.charAt(i + 2) + escaped.charAt(i + 3)
							+ escaped.charAt(i + 4) + escaped.charAt(i + 5), 16);
					builder.append(Character.toChars(codePoint));
					// Skips the 'u' and the four digits, and the continue avoids the extra i++ and
					// append below.
					i += 5;
					continue;
				default:
					break;
				}
				// Steps past the escape letter so that only the translated ch is appended.
				i++;
			}
			builder.append(ch);
		}
		return builder.toString();
	}
	
	/**
	 * Scans every address of every interface, and later matches overwrite earlier ones, so the
	 * last site-local IPv4 address found wins. Returns null when there is none. A failure to list
	 * interfaces is rethrown unchecked.
	 */
	public static String getLocalIp() {
		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			throw new RuntimeException(e);
		}

		String localIp = null;

		for (NetworkInterface intf : Collections.list(interfaces)) {
			Enumeration<InetAddress> addresses = intf.getInetAddresses();
			for (InetAddress addr : Collections.list(addresses)) {
				boolean isV4 = addr instanceof Inet4Address;
				if (isV4 && addr.isSiteLocalAddress()) {
					localIp = addr.getHostAddress();
				}
			}
		}

		return localIp;
	}
	
	/**
	 * Uses the same scan as getLocalIp but returns the hardware address of the interface holding
	 * the last site-local IPv4 address found, or null if there is none. If reading a hardware
	 * address fails, the trace is printed and the value from any earlier match is kept.
	 */
	public static String getLocalMacAddress(){
		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			throw new RuntimeException(e);
		}
	
		String localMac = null;
	
		for (NetworkInterface intf : Collections.list(interfaces)) {
			Enumeration<InetAddress> addresses = intf.getInetAddresses();
			for (InetAddress addr : Collections.list(addresses)) {
				boolean isV4 = addr instanceof Inet4Address;
				if (isV4 && addr.isSiteLocalAddress()) {
					try {
						localMac = MacAddress.fromBytes(intf.getHardwareAddress()).toString();
					} catch (SocketException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return localMac;
	}
	
	// Digit runs compare by numeric value, the other parts by character or by the collator
	public static int compareNatural(String s1, String s2, boolean caseSensitive, Collator caseSensitiveNonNumericCollator) {
		// Returns a negative, zero or positive value, like Comparator. When one string runs out
		// while the other still has characters, the shorter one sorts first, so "abc" comes before
		// "abcd".
		int l1 = s1.length();
		int l2 = s2.length();
		int i1 = 0;
		int i2 = 0;
	
		while (true) {
			if (i1 == l1 && i2 == l2)
				return 0;
	
			if (i1 == l1)
				return -1;
	
			if (i2 == l2)
				return 1;
	
			char ch1 = s1.charAt(i1);
			char ch2 = s2.charAt(i2);
	
			boolean sc1 = Character.isDigit(ch1);
			boolean sc2 = Character.isDigit(ch2);
	
			if (sc1 && sc2) {
				int cmp = 0;
				int leadingZeros1 = 0;
				// Leading zeros are skipped but counted, so "007" and "7" compare equal by value
				// and differ only in the final tiebreak.
				while (ch1 == '0') {
					leadingZeros1++;
					i1++;
					if (i1 == l1)
						break;
					else
						ch1 = s1.charAt(i1);
				}
	
				int leadingZeros2 = 0;
				while (ch2 == '0') {
					leadingZeros2++;
					i2++;
					if (i2 == l2)
						break;
					else
						ch2 = s2.charAt(i2);
				}
	
				boolean done1 = (i1 == l1 || !Character.isDigit(ch1));
				boolean done2 = (i2 == l2 || !Character.isDigit(ch2));
				if (!done1 || !done2) {
					// A run made only of zeros is worth 0, so it sorts before a run that still has
					// nonzero digits.
					if (done1 && !done2)
						return -1;
					else if (done2)
						return 1;
					else {
						cmp = 0;
						// Walks both digit runs in step and keeps the first digit difference in
						// cmp, but a longer run means a larger number and wins first. For example,
						// "a12" vs "a9" records cmp = '1'-'9', then s2 ends while s1 still has the
						// digit '2', so the result is 1.
						while (true) {
							if (cmp == 0)
								cmp = ch1 - ch2;
	
							i1++;
							i2++;
	
							if (i1 == l1 && i2 == l2)
								return cmp != 0 ? cmp : leadingZeros1 - leadingZeros2;
							else if (i1 == l1)
								return cmp == 0 ? -1 : (Character.isDigit(s2.charAt(i2)) ? -1 : cmp);
							else if (i2 == l2)
								return cmp == 0 ? 1 : (Character.isDigit(s1.charAt(i1)) ? 1 : cmp);
	
							ch1 = s1.charAt(i1);
							ch2 = s2.charAt(i2);
	
							sc1 = Character.isDigit(ch1);
							sc2 = Character.isDigit(ch2);
	
							// Both runs ended at the same length: a recorded difference decides,
							// otherwise the outer loop resumes at the following non-digits.
							if (!sc1 && !sc2) {
								if (cmp == 0)
									break;
								else
									return cmp;
							} else if (!sc1)
								return -1;
							else if (!sc2)
								return 1;
						}
					}
				}
			} else {
				// Without a collator, characters compare one at a time until either string reaches
				// a digit. In case-insensitive mode, two characters count as equal if their
				// upper-case or lower-case forms match.
				if (caseSensitiveNonNumericCollator == null) {
					while (true) {					
						if (ch1 != ch2) {
							if (!caseSensitive) {
								char charA = Character.toUpperCase(ch1);
								char charB = Character.toUpperCase(ch2);
								
								if (charA != charB) {
								    charA = Character.toLowerCase(charA);
								    charB = Character.toLowerCase(charB);
	
								    if (charA != charB)
								    	return (charA - charB);
								}
							} else
								return (ch1 - ch2);
						}
	
						i1++;
						i2++;
	
						if (i1 == l1 && i2 == l2)
							return 0;
						else if (i1 == l1)
							return -1;
						else if (i2 == l2)
							return 1;
	
						ch1 = s1.charAt(i1);
						ch2 = s2.charAt(i2);
	
						sc1 = Character.isDigit(ch1);
						sc2 = Character.isDigit(ch2);
	
						// Hands control back to the outer loop. If only one side is a digit, that
						// loop compares it as an ordinary character.
						if (sc1 || sc2)
							break;
					}
				} else {
					// With a collator, each string's run of non-digits is compared as a whole. The
					// do-while always takes at least the current character. Equal runs continue
					// with the next digits.
					int startIndex1 = i1, startIndex2 = i2;
					do
						i1++;
					while (i1 < l1 && !Character.isDigit(s1.charAt(i1)));
					
					do
						i2++;
					while (i2 < l2 && ! Character.isDigit(s2.charAt(i2)));
					
					int cmp = caseSensitiveNonNumericCollator.compare(s1.substring(startIndex1, i1), s2.substring(startIndex2, i2));
					
					if (cmp != 0)
						return cmp;
				}
			}
		}
	}

    private static final int IPV4_OCTET_COUNT = 4;
    private static final int IPV6_GROUP_COUNT = 8;

    /**
     * Throws IllegalArgumentException for anything that is not an IPv4 or IPv6 literal. The 4 or
     * 16 raw bytes go to InetAddress.getByAddress, which does no DNS lookup.
     */
    public static InetAddress parseIpLiteral(String ipString) {
        byte[] addr = ipLiteralToBytes(ipString);
        if (addr == null) {
            throw new IllegalArgumentException(String.format("'%s' is not an IP string literal.", ipString));
        }

        try {
            return InetAddress.getByAddress(addr);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(String.format("'%s' is extremely broken.", ipString), e);
        }
    }

    public static boolean isIpLiteral(String ipString) {
        return (ipLiteralToBytes(ipString) != null);
    }

    /**
     * The pre-scan allows only hex digits, ':' and '.'. Any colon selects IPv6, and only dots
     * select IPv4. A string with neither, such as "1234", returns null.
     */
    private static byte[] ipLiteralToBytes(String ipString) {
        boolean sawColon = false;
        boolean sawDot = false;

        for (int i = 0; i < ipString.length(); i++) {
            char c = ipString.charAt(i);
            if (c == ':') {
                // a colon after a dot is never valid
                if (sawDot) {
                    return null;
                }
                sawColon = true;
            } else if (c == '.') {
                sawDot = true;
            } else if (Character.digit(c, 16) == -1) {
                return null;
            }
        }

        if (sawColon) {
            if (sawDot) {
                ipString = convertEmbeddedIpv4(ipString);
                if (ipString == null) {
                    return null;
                }
            }

            return parseIpv6Bytes(ipString);
        } else if (sawDot) {
            return parseIpv4Bytes(ipString);
        }

        return null;
    }

    private static byte[] parseIpv4Bytes(String ipString) {
        // The limit of 5 keeps "1.2.3.4.5" from collapsing into four parts. Trailing empties are
        // kept, so "1.2.3." fails when the empty octet is parsed.
        String [] ipSplit = ipString.split("\\.", IPV4_OCTET_COUNT + 1);
        if (ipSplit.length != IPV4_OCTET_COUNT) {
            return null;
        }

        byte [] octets = new byte[IPV4_OCTET_COUNT];
        try {
            for (int i = 0; i < octets.length; i++) {
                octets[i] = parseIpv4Octet(ipSplit[i]);
            }
            return octets;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] parseIpv6Bytes(String ipString) { 
        // Valid splits have 3 to 9 parts. For example, "::" gives three empty parts, and "1::2"
        // gives "1", "" and "2".
        String [] ipSplit = ipString.split(":", IPV6_GROUP_COUNT + 2);

        if (ipSplit.length < 3 || ipSplit.length > IPV6_GROUP_COUNT + 1) {
            return null;
        }

        int doubleColon = -1;

        // Only inner parts are checked, because a "::" at either end also leaves an empty first or
        // last part, which is handled below.
        for (int i = 1; i < ipSplit.length - 1; i++) {
            if (ipSplit[i].length() == 0) {
                if (doubleColon != -1) {
                    return null;
                }
                doubleColon = i;
            }
        }

        // head counts the groups before "::" and tail the groups after it. Without "::", every
        // part is head.
        int headLength = doubleColon != -1 ? doubleColon : ipSplit.length;
        int tailLength = doubleColon != -1 ? ipSplit.length - doubleColon - 1 : 0;
        
        if (doubleColon != -1) {
            // An empty first part is allowed only as the start of a leading "::". For "::1", head
            // drops from 1 to 0, and anything else left means a lone ':'.
            if (ipSplit[0].length() == 0) {
                if (--headLength != 0) {
                    return null;
                }
            }

            if (ipSplit[ipSplit.length - 1].length() == 0) {
                if (--tailLength != 0) {
                    return null;
                }
            }
        }

        // gapCount is the number of zero groups that "::" stands for. It must be at least 1 with
        // "::" and exactly 0 without it. For example, "1::2" gives 8-(1+1) = 6.
        int gapCount = IPV6_GROUP_COUNT - (headLength + tailLength);
        
        if (doubleColon != -1) {
            if (gapCount < 1) {
                return null;
            }
        } else if (gapCount != 0) {
            return null;
        }

        // Each group is written as two big-endian bytes, which gives 16 bytes in all.
        ByteBuffer raw = ByteBuffer.allocate(16);
        try {
            for (int i = 0; i < headLength; i++) {
                raw.putShort(parseIpv6Group(ipSplit[i]));
            }
            for (int i = 0; i < gapCount; i++) {
                raw.putShort((short) 0);
            }

            // Takes the tail groups from the end of the split in their original left-to-right
            // order.
            for (int i = tailLength; i > 0; i--) {
                raw.putShort(parseIpv6Group(ipSplit[ipSplit.length - i]));
            }
        } catch (NumberFormatException e) {
            return null;
        }

        return raw.array();
    }

    // Rewrites a trailing dotted IPv4 part as two hex groups
    private static String convertEmbeddedIpv4(String ipString) {
        int lastColon = ipString.lastIndexOf(':');

        String ipv6 = ipString.substring(0, lastColon + 1);

        String ipv4 = ipString.substring(lastColon + 1);
        byte [] octets = parseIpv4Bytes(ipv4);
        if (octets == null) {
            return null;
        }

        // & 0xff turns each signed byte back into 0-255 before shifting. For example, 192<<8 | 168
        // = 0xc0a8.
        String firstGroup = Integer.toHexString((octets[0] & 0xff) << 8 | (octets[1] & 0xff));
        String secondGroup = Integer.toHexString((octets[2] & 0xff) << 8 | (octets[3] & 0xff));

        ipv6 = ipv6 + firstGroup + ":" + secondGroup;
        return ipv6;
    }

    /**
     * Rejects values above 255 and leading zeros such as "01". The pre-scan keeps signs out, and
     * the byte cast keeps the low 8 bits, so 200 is stored as -56.
     */
    private static byte parseIpv4Octet(String ipPart) {
        int octet = Integer.parseInt(ipPart);
        if (octet > 255
                || (ipPart.startsWith("0") && ipPart.length() > 1)) {
            throw new NumberFormatException();
        }
        return (byte) octet;
    }

    /**
     * Rejects values above 0xFFFF, such as "10000". The short cast keeps the 16 bits, so "ffff" is
     * stored as -1.
     */
    private static short parseIpv6Group(String ipPart) {
        int group = Integer.parseInt(ipPart, 16);
        if (group > 0xFFFF) {
            throw new NumberFormatException();
        }
        return (short) group;
    }
    
    /**
     * Unpacks each entry under outputDirectory and returns 0 on success or -1 on failure. An empty
     * archive returns 0.
     */
    public static int unzip(InputStream inputStream, String outputDirectory)
	{
        byte[] buffer = new byte[256];
        String filename = null;
        String unpackDirectory = null;
        ZipEntry entry = null;
        FileOutputStream out;
        
        try 
        {
            ZipInputStream in = new ZipInputStream(inputStream);
            String basePath = new File(outputDirectory + File.separator).getCanonicalPath();
            // A trailing separator on the prefix keeps a sibling such as "/out2" from passing as a
            // child of "/out".
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            File file = null;
            while((entry = in.getNextEntry()) != null) {
                filename = entry.getName();
                unpackDirectory = outputDirectory + File.separator + filename;
                file = new File(unpackDirectory);
                String filePath = file.getCanonicalPath();
                // An entry whose canonical path resolves outside the base folder, for example
                // "../x", stops extraction.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
                    break;
                }
                if (entry.isDirectory()) {
                    if( !file.exists() && !file.mkdirs()) {
                        break;
                    }
                    // Clearing file marks this entry as handled. A break before this point leaves
                    // file set.
                    file = null;
                } else{
                    // Creates missing parent folders, because entries may arrive without separate
                    // folder entries.
                    if (!(new File(file.getParent())).exists() && !(new File(file.getParent())).mkdirs()) {
                        break;
                    }                   
                    out = new FileOutputStream(file);
                    int len;                 
				try
					{
						// read returns -1 at the end of the current entry, not the whole archive.
						while (-1 != (len = in.read(buffer)))
						{
						    out.write(buffer, 0, len);
						}
					} catch (IOException e)
					{
						in.closeEntry();
						throw e;
					} finally
					{
						out.close();
					}

                    if(out!=null) out.close();
                    file = null;
                }  
                in.closeEntry();
                
            }
            // file stays set when an entry left the output folder or a folder could not be created
            return file != null ? -1 : 0;
        } 
        catch (Exception e) 
        {
        } 
        // Reached after any exception, including I/O errors while reading or writing an entry.
        return -1;
    }
}
