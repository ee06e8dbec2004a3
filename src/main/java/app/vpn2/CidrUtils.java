/*
 * Computes the complement of a list of CIDR blocks within the IPv4 space, or the IPv6 space when
 * the flag is true. summarizeCidrs runs in four passes: it parses each entry into an inclusive
 * numeric range, sorts and merges those ranges, collects the uncovered gaps between them, and
 * splits each gap into the fewest aligned CIDR blocks. All arithmetic uses BigInteger, so 128-bit
 * addresses need no special handling. Any checked exception thrown along the way is rethrown
 * unchanged through sneakyThrow. The shared constants zero, one and two feed every pass.
 */
package app.vpn2;







import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;


public abstract class CidrUtils {

    /**
     * Returns the CIDR blocks covering every address outside the given CIDRs.
     * Entries that fail to parse are skipped.
     */
    public static List<String> summarizeCidrs(List<String> cidrs,boolean z){
        try{
            // The address width in bits: 128 when z is true, otherwise 32. It is both the default
            // prefix and the upper bound a prefix may take.
            final int bits = z ? 128 : 32;

            ArrayList arrayList=new ArrayList();
            for (Object cidr:cidrs){
                String obj= (String) cidr;
                Pair pair2 = null;
                // Holds the slash position first and is then reused to hold the parsed prefix
                // length.
                int slashOrPrefix=StringsKt.indexOf(obj, '/', 0, false);
                String stringSubstring=obj;
                if(slashOrPrefix>=0){
                    stringSubstring=obj.substring(0,slashOrPrefix);
                }
                boolean done=true;
                if (slashOrPrefix>=0){
                    String stringSubstring2=obj.substring(slashOrPrefix+1);
                    Integer parsedPrefix = StringsKt.toIntOrNull(stringSubstring2);
                    if(parsedPrefix!=null){
                        slashOrPrefix=parsedPrefix;
                    }else{
                      done=false;
                    }
                }else {
                    // An entry without a slash is treated as a single host, with a prefix of the
                    // full width.
                    slashOrPrefix=bits;
                }
                // Prefixes outside 0..bits, and non-numeric prefixes, leave pair2 null, so the
                // entry is dropped.
                if(done&&slashOrPrefix>=0&&slashOrPrefix<=bits){
                    Object parsedAddress;
                    try{
                        InetAddress byName= InetAddress.getByName(stringSubstring);
                        parsedAddress=new BigInteger(1,byName.getAddress());
                    }catch (Throwable th){
                        parsedAddress=ResultKt.createFailure(th);
                    }

                    if(parsedAddress instanceof Result.Failure){
                        parsedAddress=null;
                    }

                    BigInteger bigInteger= (BigInteger) parsedAddress;
                    if(bigInteger != null){
                        int i=bits-slashOrPrefix;
                        BigInteger bigIntegerL_SL1=bigInteger.shiftRight(i);
                        i=bits-slashOrPrefix;
                        BigInteger bigIntegerL_SL2=bigIntegerL_SL1.shiftLeft(i);
                        BigInteger bigIntegerL_SL3=two.pow(i);
                        BigInteger bigIntegerL_SL4=bigIntegerL_SL2.add(bigIntegerL_SL3);
                        BigInteger subtract = bigIntegerL_SL4.
                                subtract(one);
                        pair2=new Pair(bigIntegerL_SL2,subtract);
                    }
                }

                if (pair2 != null) {
                    arrayList.add(pair2);
                }
            }


            // Ranges by their start, so that the merge below sees overlapping ranges side by side.
            List sortedRanges = CollectionsKt.sortedWith(arrayList, (first, second) ->
                    ((BigInteger) ((Pair) first).getFirst()).compareTo((BigInteger) ((Pair) second).getFirst()));

            if (sortedRanges.isEmpty()) {
                // With no usable input, nothing is excluded, so the answer is the whole address
                // space.
                return CollectionsKt.listOf(z ? "::/0" : "0.0.0.0/0");
            }

            // Merge overlapping or adjacent ranges
            ArrayList arrayList2 = new ArrayList();
            for (Object thisRange:sortedRanges){
                Pair pair3 = (Pair) thisRange;
                Pair previous= (Pair) CollectionsKt.lastOrNull(arrayList2);

                if(previous!=null){
                    Object previousEnd= previous.getSecond();

                    BigInteger currentStart= (BigInteger) pair3.getFirst();

                    BigInteger previousEndAdd= ((BigInteger) previousEnd).add(one);

                    // A range merges into the previous one when it overlaps it or touches it
                    // directly. For example, [0,9] followed by [10,19] becomes [0,19].
                    if(currentStart.compareTo(previousEndAdd)<=0){
                        int size=arrayList2.size()-1;
                        Object previousStart=  previous.getFirst();
                        Object previousEnd2=  previous.getSecond();
                        Object mergedEnd= (Comparable) pair3.getSecond();

                        // Keeps the larger end, because a range nested inside the previous one can
                        // end before it does.
                        if(((Comparable) previousEnd2).compareTo(mergedEnd)>=0){
                            mergedEnd=previousEnd2;

                        }
                        Pair pair=new Pair(previousStart,mergedEnd);
                        arrayList2.set(size,pair);

                    }else{
                        arrayList2.add(pair3);
                    }
                }else {
                    arrayList2.add(pair3);
                }

            }


            BigInteger bigIntegerPow=two.pow(bits);
            // The highest address in the space, 2^bits - 1, which bounds the trailing gap.
            BigInteger lastAddr  = bigIntegerPow.subtract( one);

            // Collect the gaps between the merged ranges
            ArrayList gaps = new ArrayList();

            Iterator iterator = arrayList2.iterator();

            // start2 is the first address not yet known to be covered. It starts at 0 and only
            // ever moves forward.
            BigInteger start2=zero;
            while (iterator.hasNext()){
                Object next=iterator.next();
                Pair pair = (Pair) next;
                BigInteger rangeStart=(BigInteger)pair.getFirst();
                BigInteger rangeEnd=(BigInteger)pair.getSecond();

                // Any space between the uncovered cursor and this range's start is a gap that ends
                // just before the range.
                if(rangeStart.compareTo(start2)>0){
                        BigInteger end=rangeStart.subtract(one);
                        gaps.add(new Pair(start2,end));
                }
                BigInteger rangeEndAdd= rangeEnd.add(one);
                if(start2.compareTo(rangeEndAdd)>=0){
                    continue;
                }
                start2=rangeEndAdd;
            }
            // Adds the tail gap after the last range. If the last range reaches lastAddr, start2
            // becomes 2^bits and no tail is added.
            if(start2.compareTo(lastAddr)<=0)
                gaps.add(new Pair(start2,lastAddr));

            // Split each gap into aligned CIDR blocks
            ArrayList arrayList4=new ArrayList();

            for (Object obj4:gaps){
                Pair pair=(Pair)obj4;

                BigInteger cur =(BigInteger)pair.getFirst();
                BigInteger end = (BigInteger)pair.getSecond();

                ArrayList arrayListCopy=new ArrayList();
                while (cur.compareTo(end)<=0){


                    // maxPrefix here is the number of host bits, i.e. the largest block size
                    // exponent for which cur is aligned, given by its lowest set bit. Zero is
                    // aligned to any size, so it may use the full width.
                    int maxPrefix = cur.signum()==0 ?
                            bits :
                            Math.min(cur.getLowestSetBit(), bits);

                    BigInteger space = end.subtract( cur);
                    BigInteger spaceAdd= space.add(one);



                   while (maxPrefix>0&&two.pow(maxPrefix)
                           .compareTo(spaceAdd)>0){

                       maxPrefix--;

                   }

                    // Converts the host-bit count back into a prefix length.
                    int prefix = bits - maxPrefix;


                    int byteLength = bits / 8;
                    // toByteArray may carry an extra leading sign byte, or too few bytes for small
                    // values. Copying its last min bytes right-aligned into a zeroed array of
                    // exactly 4 or 16 bytes fixes both. For example, 2^31 yields five bytes, and
                    // only the last four are kept.
                    byte[] arr = cur.toByteArray();
                    byte[] filled = new byte[byteLength];


                    int bytesLength= arr.length;
                    int min=Math.min(bytesLength,byteLength);

                    int end2=bytesLength-min;
                    int end3=byteLength-min;
                    System.arraycopy(arr,end2,filled,end3,min);

                    String host_address=
                            InetAddress.getByAddress(filled).getHostAddress();
                    if(host_address==null)
                        host_address=cur.toString();

                    arrayListCopy.add( host_address+("/"+prefix));

                    BigInteger bigIntegerPow1= two.pow(maxPrefix);
                    // Advances past the block just emitted. Because that block is aligned, the
                    // next cur keeps the alignment logic valid.
                    cur = cur.add(bigIntegerPow1);
                }


                CollectionsKt.addAll(arrayList4,arrayListCopy);
            }
            return arrayList4;
        }catch (Throwable th){
            // Checked exceptions, such as one from InetAddress.getByAddress, leave this method
            // unwrapped even though it declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

     public static final BigInteger zero = BigInteger.ZERO;
     public static final BigInteger one = BigInteger.ONE;
     public static final BigInteger two = BigInteger.valueOf(2);
}
