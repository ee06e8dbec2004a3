/*
 * String validators for split-tunnel entries. extractDomain reduces URL-like text to a bare domain
 * and checks it label by label against labelPattern. isIpv4Address accepts only strict dotted-quad
 * text. normalizeIpAddress validates an IPv4 or IPv6 address plus an optional prefix length and
 * returns a canonical "address/prefix" form. normalizeIpAddress calls isIpv4Address both for plain
 * IPv4 input and for an IPv6 address with a dotted tail.
 */
package app.vpn2;


import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class HostUtils {

    /**
     * Strips common URL syntax (scheme, path, query, port, leading dot)
     * and returns the bare lowercase domain, or null if it's not a valid domain.
     */
    public static String extractDomain(String raw) {
            if(raw==null)return null;

            String domain=StringsKt.trim(raw).toString().toLowerCase(Locale.ROOT);
            if(domain.length()==0)return null;

            // Only text after the first "://" is kept, so any scheme is removed.
            int index=StringsKt.indexOf(domain, "://", 0, false);
            if(index>=0){
                domain=domain.substring(index+3);
            }

            String domain2=StringsKt.substringBefore(domain, '/', domain);

            String domain3=StringsKt.substringBefore(domain2, '?', domain2);

            String domain4=StringsKt.substringBefore(domain3, ':', domain3);

            // Only one leading dot is removed, so ".example.com" becomes "example.com".
            if(StringsKt.startsWith(domain4, '.', false))
                domain4=StringsKt.drop(domain4, 1);

            // 253 characters is the longest domain accepted.
            if(domain4.isEmpty()||domain4.length()>253||
                    StringsKt.contains(domain4, ':', false))return null;


            List labels=StringsKt.split(domain4,new char[]{'.'},false,0);


            // A single label such as "localhost" is rejected, because at least two labels are
            // required.
            if(labels.size()<2)return null;

            Iterable iterable=labels;
           boolean allLabelsValid=true;
            if(!(iterable instanceof Collection) ||
                    !((Collection)iterable).isEmpty()){
                for (Object element :iterable){
                    String label=(String)element;
                    // Each label must match the whole pattern. An empty label, as in "a..b",
                    // cannot match, because the pattern needs at least one character.
                    if(!labelPattern.matches(
                            label)
                    )
                    {
                        allLabelsValid=false;
                        break;
                    }
                }
            }
            if(!allLabelsValid)return null;

            String tld=(String) CollectionsKt.last(labels);
            // The last label must have at least two characters and no digits, so "host.x" and
            // "host.local1" are both rejected.
            if(tld.length()<2)return null;

            // The top-level label must not contain digits
            for (int i=0;i<tld.length();i++){
                if(Character.isDigit(tld.charAt(i)))return null;
            }

          return domain4;
    }

    public static boolean isIpv4Address(String input) {
        List list = StringsKt.split(input, new char[]{'.'}, false, 0);
        // The input needs exactly four dot-separated parts, so a trailing dot or a fifth part
        // fails.
        if(list.size()!=4)return false;

        Iterable iterable = list;
        if(!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()){
            for(Object element :iterable){
                String s=(String)element;

                int length=s.length();
                // Each octet has one to three characters, all of them digits.
                if( length==0||length>3)return false;

                for (int i=0;i<s.length();i++){
                    if (!Character.isDigit(s.charAt(i))){
                        return false;
                    }
                }
                // No leading zeros
                if(s.length()>1&&s.charAt(0)=='0')return false;

                Integer octet= StringsKt.toIntOrNull(s);
                if(octet==null||octet<0||octet>=256)return false;
            }
        }
        return true;
    }
    /**
     * A label is 1 to 63 characters of lowercase letters, digits and hyphens, and must not begin
     * or end with a hyphen.
     */
    public static final Regex labelPattern = new Regex("[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?");

    /**
     * Validates an IPv4 or IPv6 address with an optional prefix length and
     * returns it as "address/prefix" (lowercase), or null if it is invalid.
     */
    public static String normalizeIpAddress(
            String input) {
        int maxBits;
        int slashIndex;
        String addressPart;
        String prefixStr;
        if(input==null)return null;

        // The input is trimmed and lowercased before anything is split, so hex digits and the
        // result come out in lowercase.
        String lowerCase= StringsKt.trim(input).toString();
        Locale locale=Locale.ROOT;
        String lowerCase2= lowerCase.toLowerCase(locale);
        if(lowerCase2.length()==0)return null;

             slashIndex=StringsKt.indexOf(lowerCase2, '/', 0, false);
             if(slashIndex>=0){
                 addressPart = lowerCase2.substring(0,slashIndex);
             }else {
                 addressPart=lowerCase2;
             }
        if(slashIndex>=0){
            prefixStr = lowerCase2.substring(slashIndex+1);
        }else{
            prefixStr=null;
        }
        // Any ':' in the address selects IPv6 and a default prefix of 128. Otherwise the default
        // is 32.
        boolean ipv6 = StringsKt.contains(addressPart, ':', false);
        maxBits = ipv6 ? 128 : 32;
        boolean isValidAddress = false;
        if(ipv6){
            if(addressPart.equals("::")){
                isValidAddress = true;
            }else if(addressPart.length()!=0&&!StringsKt.contains(addressPart, ":::", false)){
                check: {
                        boolean compressed=StringsKt.contains(addressPart, "::", false);
                        int embeddedGroups=2;
                        if(compressed){
                            // "::" may appear only once
                            int first= StringsKt.indexOf(addressPart, "::", 0, false);

                            int index =( 6 & 2) != 0 ? StringsKt.getLastIndex(addressPart) : 0;

                            // The first and last occurrences of "::" must coincide. Otherwise the
                            // compression appears twice and the address is rejected.
                            if(first!=addressPart.lastIndexOf("::",index)){
                                break check;
                            }
                        }

                        List groups=StringsKt.split(addressPart,new char[]{':'},false,0);

                        String last= (String) CollectionsKt.lastOrNull(groups);
                        if(last!=null&&StringsKt.contains(last, '.', false)){
                            // Embedded IPv4 tail counts as two groups
                            if(!isIpv4Address(last)){
                                break check;
                            }
                            groups=CollectionsKt.dropLast(groups, 1);
                        }else{
                            embeddedGroups=0;
                        }

                        // Empty groups, produced by "::" or by a leading or trailing colon, are
                        // skipped. Every other group must be 1 to 4 characters from 0-9 and a-f,
                        // or the block is left with the address invalid.
                        l3:for(Object elt:groups){
                            String group=(String)elt;
                            if(group.length()==0)continue;
                            if( group.length()<=4){
                                int i=0;
                                while (true){
                                    if(i>= group.length()){
                                        continue l3;
                                    }
                                    char c=group.charAt(i);

                                    if(!Character.isDigit(c)
                                            &&('a'>c|| c>='g')){
                                        break;
                                    }
                                    i++;
                                }
                            }
                            break check;
                        }

                        Iterable iterable = groups;
                        // Counts non-empty groups. The overflow branch is the guard of the Kotlin
                        // count helper.
                        int count=0;
                        if(!(iterable instanceof Collection && ((Collection)iterable).isEmpty())){
                            for (Object element :iterable){
                                String s=(String)element;
                                if(s.length()>0&&
                                        ++count<0){

                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }

                        int total=count+embeddedGroups;
                        if(compressed ? total<=7 : total==8){
                            isValidAddress=true;
                        }
                }
            }
        }else {
            isValidAddress =isIpv4Address(addressPart);
        }
        if(!isValidAddress)return null;

        if(prefixStr !=null)
        {
            // A slash with nothing after it is rejected rather than being treated as the default
            // prefix.
            if(prefixStr.length()==0)return null;

            boolean allDigits=true;
            for (int i=0;i<prefixStr.length();i++){
                if( !Character.isDigit(prefixStr.charAt(i))){
                    allDigits=false;
                    break;
                }
            }
            // The prefix must be all digits with no leading zero, so "/08" fails while "/0"
            // passes.
            if(!allDigits||
                    prefixStr.length()>1&&
                    prefixStr.charAt(0)=='0')
                return null;

            Integer prefixStr2=StringsKt.toIntOrNull(prefixStr);
            if(prefixStr2==null)
                return null;
            int prefixStr3 = prefixStr2;
           // The prefix must lie within 0..maxBits, so "/33" fails for IPv4.
           if( 0>prefixStr3|| prefixStr3 > maxBits)
                return null;


            maxBits=prefixStr3;
        }

        return addressPart+"/"+maxBits;
    }

}
