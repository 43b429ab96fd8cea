/*
 * Static helpers for debug printing and for copying bytes between arrays by index.
 */
package com.telvotec.api.impl;

public class ECPUtil
{
    public static void setDebugInfo(String strInfo)
    {
        System.out.println( strInfo );
    }
    
    /**
     * Copies the first length bytes of src into the start of dst, one byte at a time; a length
     * longer than either array throws ArrayIndexOutOfBoundsException.
     */
    public static void ArrayCopy(byte[] src, byte[] dst, int length)
    {
        if (0 == length) return;
        
        int i;
        for(i=0; i<length; i++)
        {
            dst[i] = src[i];
        }
    }
    
    /**
     * Same copy with offsets: byte srcStarPos+i lands at dstStarPos+i for i below length.
     */
    public static void ArrayCopy(byte[] src, int srcStarPos, byte[] dst, int dstStarPos, int length)
    {
        if (0 == length) return;
        
        int i;
        for(i=0; i<length; i++)
        {   
            dst[i+dstStarPos] = src[i+srcStarPos];
        }
    }
    
    /**
     * Returns a new array holding src[nStart] to src[nStart+length-1]; for example nStart 2 and
     * length 3 give src[2], src[3] and src[4].
     */
    public static byte[] ArraySub(byte[] src, int nStart, int length)
    {
        int i;
        byte[] temp = new byte[length];
        
        for(i=nStart; i<nStart+length; i++)
        {
            temp[i-nStart] = src[i];
        }
        
        return temp;
    }
}
