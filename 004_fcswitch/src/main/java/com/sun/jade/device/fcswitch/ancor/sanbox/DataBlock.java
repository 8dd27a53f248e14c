/*
 * Lays out a named, fixed-size binary record and reads and writes integer fields in it. A
 * VariableDefinition array fixes the order, the per-element byte width and the element count of
 * each field. The byte buffer is sized once from those definitions, and each field starts right
 * after the previous one with no padding. Every access first calls getVariable, which walks the
 * definitions summing sizes and leaves the field's offset in the shared location field; the read
 * or write that follows uses that offset, so lookups and accesses on one instance must not
 * interleave. Multi-byte values are big-endian when doSwap is false and little-endian when it is
 * true.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

import java.util.Arrays;

public class DataBlock
{
    private static final String sccs_id = "@(#)DataBlock.java	1.6 04/04/02 SMI";
    
    /**
     * Field definitions in layout order; the sum of width times count over all of them gives
     * blockSize.
     */
    VariableDefinition [] vars;
    
    byte [] blockData;
    
    int blockSize;
    
    /**
     * Byte offset of the field last found by getVariable, plus any element offset added by the
     * indexed accessors; it is rewritten on every lookup.
     */
    int location;
    
    long readValue;
    
    /**
     * False stores the most significant byte at the lowest address; true stores the least
     * significant byte there.
     */
    boolean doSwap = false;
    
    
    /**
     * Construct DataBlock from a number of {@link VariableDefinition}
     * @param v VariableDefinition to construct struct from
     */

    public DataBlock(VariableDefinition [] v)
    {
        this.vars = v;
        this.setUpDataBlock();
    }
    
    /**
     * Leaves every slot of vars empty and blockData unallocated: fill all slots with
     * setDefinition, then call setUpDataBlock once before any access.
     */
    public DataBlock(int numOfVars)
    {
        vars = new VariableDefinition[numOfVars];
    }
    
    /**
     * The fields of v2 follow those of v1, so when a name appears in both, getVariable always
     * finds the copy from v1.
     */
    public DataBlock(VariableDefinition [] v1, VariableDefinition [] v2)
    {
        vars = new VariableDefinition[v1.length + v2.length];
        
        int i, j;
        
        for (i = 0, j = 0; i < v1.length; i++, j++)
            vars[j] = v1[i];
        
        for (i = 0; i < v2.length; i++, j++)
            vars[j] = v2[i];
        
        this.setUpDataBlock();
    }
    
    
    public void setDefinition(VariableDefinition [] v, int start)
    {
        for (int i = 0; i < v.length; i++)
        {
            vars[start++] = v[i];
        }
    }
    
    public void setDefinition(VariableDefinition v, int start)
    {
        vars[start] = v;
    }
    
    /**
     * Adds to blockSize without resetting it, so it must run once per instance. Example: widths 4
     * and 1 plus a 1-byte field with 2 elements give 4 + 1 + 2 = 7 bytes.
     */
    public void setUpDataBlock()
    {
        for (int i = 0; i < vars.length; i++)
        {
            int numBytes = vars[i].getNumBytes();
            blockSize += (numBytes * vars[i].getArraySize());
        }
        
        blockData = new byte[blockSize];
    }
    
    public void setVariable(String var, long varValue, int index)
    {
        VariableDefinition v = getVariable(var);
        if (v == null)
            throw new SanboxException("No variable called " + var);
        
        // The index is checked against the definition's element count, so a write cannot spill
        // into the next field.
        if (index < 0 || index >= v.getArraySize())
            throw new ArrayIndexOutOfBoundsException();
        
        int numBytes = v.getNumBytes();
        
        // getVariable has just set location to the start of the field; adding index times width
        // moves it to the element. Example: element 1 of a 1-byte field starting at 10 lands at
        // 11.
        location = location + (index * numBytes);
        
        int shift = 0;
        
        // Takes the low byte first. With doSwap false that byte goes to the highest address, so
        // writing 0x01020304 into 4 bytes stores 01 02 03 04.
        for (int i = 0; i < numBytes; i++, shift += 8)
        {
            long s = (varValue >> shift) & 0xff;
            
            if (doSwap)
                blockData[location+i] = (byte) s;
            else
                blockData[location + numBytes - 1 - i] = (byte) s;
        }
    }
    
    /**
     * Writes only the first element; bits above the field width are dropped.
     */
    public void setVariable(String var, long varValue)
    {
        VariableDefinition v = getVariable(var);
        if (v == null)
            throw new SanboxException("No variable called " + var);
        
        int numBytes = v.getNumBytes();
        int shift = 0;
        
        for (int i = 0; i < numBytes; i++, shift += 8)
        {
            long s = (varValue >> shift) & 0xff;
            
            if (doSwap)
                blockData[location+i] = (byte) s;
            else
                blockData[location + numBytes - 1 - i] = (byte) s;
        }
    }
    
    /**
     * Assembles numBytes bytes from location into a long, reversing the byte order used by
     * setVariable. For an 8-byte field the top byte lands in the sign bit, so the result can be
     * negative.
     */
    private long getValue(int numBytes)
    {
        long val = 0, s;
        
        int shift = 0;
        
        for (int i = 0; i < numBytes; i++, shift += 8)
        {
            if (doSwap)
                s = blockData[location + i] & 0xff;
            else
                s = blockData[location + numBytes - 1 - i] & 0xff;
            
            s = s << shift;
            val = val | s;
        }
        
        for (int i = 0, j = 0; i < 8; i++, j += 8)
        {
            s = ((val >> j)  & 0xff);
        }
        
        return val;
    }
    
    private byte [] getBytes (int numBytes)
    {
        byte [] bytes = new byte[numBytes];
        
        System.arraycopy(blockData, location, bytes, 0, numBytes);
        
        return bytes;
    }
    
    /**
     * A field wider than 8 bytes cannot fit in a long and returns -1; getVariableBytes reads such
     * fields. Example: with bytes 0 to 99 loaded, data3 sits at offset 4 + 4 = 8 and reads 8.
     */
    public long getVariableValue(String var)
    {
        VariableDefinition v = getVariable(var);
        if (v == null)
            throw new SanboxException("No variable called " + var);
        
        if (v.getNumBytes() > 8)
            return (-1);
        else
            return(getValue(v.getNumBytes()));
    }
    
    public long getVariableValue(String var, int index)
    {
        long val = 0;
        
        VariableDefinition v = getVariable(var);
        if (v == null)
            throw new SanboxException("No variable called " + var);
        
        if (index < 0 || index >= v.getArraySize())
            throw new ArrayIndexOutOfBoundsException();
        
        if (v.getNumBytes() > 8)
            return (-1);
        
        int numBytes = v.getNumBytes();
        
        // Same element arithmetic as the indexed setVariable.
        location = location + (index * numBytes);
        
        return (getValue(numBytes));
    }
    
    /**
     * Returns a new array holding the first element's bytes in stored order, with no byte
     * swapping.
     */
    public byte [] getVariableBytes(String var)
    {
        VariableDefinition v = getVariable(var);
        if (v == null)
            throw new SanboxException("No variable called " + var);
        
        return (getBytes(v.getNumBytes()));
    }
    
    public byte [] getVariableBytes(String var, int index)
    {
        VariableDefinition v = getVariable(var);
        if (v == null)
            throw new SanboxException("No variable called " + var);
        
        if (index < 0 || index >= v.getArraySize())
            throw new ArrayIndexOutOfBoundsException();
        
        int numBytes = v.getNumBytes();
        
        location = location + (index * numBytes);
        
        return (getBytes(numBytes));
    }
    
    // Also leaves location at the byte offset of the variable found
    public VariableDefinition getVariable (String var)
    {
        // Search is linear by exact name. When no field matches it returns null and location ends
        // at blockSize; each public accessor turns that null into a SanboxException.
        location = 0;
        
        for (int i = 0; i < vars.length; i++)
        {
            if (var.equals(vars[i].getName()))
                return(vars[i]);
            
            location = location + (vars[i].getNumBytes() * vars[i].getArraySize());
        }
        return(null);
    }
    
    public int getBlockSize()
    {
        return blockSize;
    }
    
    public byte [] getBlockData()
    {
        return blockData;
    }
    
    /**
     * Writes one line per field and lists each element of an array field in brackets; fields wider
     * than 8 bytes print as -1.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        
        int size;
        int i, j;
        
        for (i = 0; i < vars.length; i++)
        {
            size = vars[i].getArraySize();
            
            if (size > 1)
            {
                result.append(vars[i].getName());
                result.append(" = [ ");
                
                for (j = 0; j < size; j++)
                {
                    result.append(this.getVariableValue(vars[i].getName(), j));
                    result.append(" ");
                }
                
                result.append("]");
                result.append("\n");
            }
            else
            {
                long val = getVariableValue(vars[i].getName());
                result.append(vars[i].getName());
                result.append(" = ");
                result.append(val);
                result.append("\n");
            }
        }
        
        return (result.toString());
    }
     
    public void useData(byte [] data)
    {
        // Copies the smaller of data.length and blockSize bytes from the start: shorter input
        // leaves the tail unchanged, and longer input is cut.
        int s = data.length;
        if (s > blockData.length)
            s = blockData.length;

        for (int i = 0; i < s ; i++)
            blockData[i]=data[i];
    }
    
    
    public long getCheckSum()
    {
        long chkSum = 0;
        
        for (int i = 0; i < blockData.length; i++)
        {
            // Bytes are added as unsigned values, so 0xFF adds 255 rather than -1; the two bytes
            // FF 01 sum to 256.
            chkSum = chkSum + (blockData[i] & 0xff);
        }
        
        return chkSum;
    }
    
    
    public static class Test extends UnitTest
    {
        public void test()
        {
    	    VariableDefinition[] v = {
    		    new VariableDefinition("data1", 4),
    		    new VariableDefinition("data2", 4),
    		    new VariableDefinition("data3", 1),
    		    new VariableDefinition("data4", 1),
    		    new VariableDefinition("data5", 1,2),
    		    new VariableDefinition("data6", 16),
    		    new VariableDefinition("data7", 16,4),
    		    new VariableDefinition("data8", 4)
    		};
    
    	    byte[] data = new byte[100];
    	    byte[] known = new byte[16];
    	    byte[] known2 = new byte[16];
    	    
    	    boolean noExc = true;
    	    
    	    for (int j = 0; j < 100; j++)
    		    data[j] = (byte) j;
    
    	    // data6 starts at 4 + 4 + 1 + 1 + 2 = 12, and element 1 of data7 starts at 28 + 16 =
    	    // 44, so these slices are the expected results.
    	    System.arraycopy(data, 12, known, 0, 16);
    	    System.arraycopy(data, 44, known2, 0, 16);
    	    
    	    
    	    DataBlock dB = new DataBlock(v);
    	    DataBlock dB3 = new DataBlock(v, v);
    
    	    assertNotNull(dB.vars);
    	    assertNotNull(dB3.vars);
    	    
    	    assertNotNull(dB.toString());
    	    
    	    // check that we can set variables 
    	    // and get a checksum without exception
    	    
    	    try
    	    {
    		    dB3.setVariable("data1", 1);
    		    dB3.setVariable("data5", 1, 1);
    		    dB3.getCheckSum();
    	    } 
    	    catch (Exception e)
    	    {
    		    noExc = false;
		    }
		    
		    assertCondition(noExc);
		    
		    assertCondition(dB.getVariable("data7").getNumBytes()
		                        == (new VariableDefinition("data7", 16, 4).getNumBytes()));
		    
		    // check that get value functions work
		    
		    dB.useData(data);
		    assertCondition (dB.getVariableValue("data3") == data[8]);
		    assertCondition (dB.getVariableValue("data5", 0) == data[10]);
		    assertCondition (Arrays.equals(dB.getVariableBytes("data6"), known));
		    assertCondition (Arrays.equals(dB.getVariableBytes("data7", 1), known2));
		}
	}
}
