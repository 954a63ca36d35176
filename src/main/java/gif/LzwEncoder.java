package gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * State of GIF's variable-length LZW coder for one frame; GifEncoder.encodeLzw runs the dictionary
 * loop and writeCode packs each code into bytes and the bytes into sub-blocks of up to 255.
 */
public final class LzwEncoder
{
	public int imageWidth;
	public int imageHeight;
	public byte[] pixels;
	public int initCodeSize;
	public int remaining;
	public int currentPixel;

	public int initBits;
	public int codeBits;
	public int maxCode;
	public int clearCode;
	public int eofCode;
	public int freeEntry;
	public boolean clearFlag;

	public int[] hashTable = new int[5003];
	public int[] codeTable = new int[5003];

	// bits not yet written out, lowest first
	public int bitBuffer = 0;
	public int bitCount = 0;
	// bytes of the sub-block being filled
	public byte[] accumulator = new byte[256];
	public int accumulatorCount;

	public LzwEncoder(byte[] pixels, int width, int height, int colorDepth)
	{
		this.pixels = pixels;
		this.imageWidth = width;
		this.imageHeight = height;
		// GIF's minimum code size is at least 2, even for 1-bit images.
		this.initCodeSize = Math.max(2, colorDepth);
	}

	public final void writeCode(OutputStream os, int code) throws IOException
	{
		// Drops bits above bitCount left from earlier shifts before the new code goes in above the
		// pending bits.
		bitBuffer &= (1 << bitCount) - 1;
		bitBuffer |= code << bitCount;
		// Example: 3 pending bits and a 9-bit code make 12; one byte goes out and 4 bits stay.
		bitCount += codeBits;
		while (bitCount >= 8)
		{
			writeByte(os, bitBuffer & 0xff);
			bitBuffer >>= 8;
			bitCount -= 8;
		}

		// The code width grows once the next free code no longer fits, up to 12 bits; after a
		// clear code it drops back to the initial width.
		if (freeEntry > maxCode || clearFlag)
		{
			if (clearFlag)
			{
				codeBits = initBits;
				maxCode = (1 << codeBits) - 1;
				clearFlag = false;
			}
			else
			{
				codeBits++;
				// At 12 bits the limit is 4096, past the last 12-bit code 4095, so growth stops
				// there unless freeEntry exceeds it.
				maxCode = codeBits == 12 ? 4096 : (1 << codeBits) - 1;
			}
		}

		if (code == eofCode)
		{
			// The last partial byte and the open sub-block are written out.
			while (bitCount > 0)
			{
				// The last byte may carry padding above the final code; bitCount goes negative and
				// ends the loop.
				writeByte(os, bitBuffer & 0xff);
				bitBuffer >>= 8;
				bitCount -= 8;
			}
			flush(os);
		}
	}

	public final void writeByte(OutputStream os, int b) throws IOException
	{
		accumulator[accumulatorCount++] = (byte) b;
		if (accumulatorCount >= 255)
		{
			flush(os);
		}
	}

	public final void flush(OutputStream os) throws IOException
	{
		// An empty accumulator writes nothing, so no zero-length block, which would end the image
		// data, appears here.
		if (accumulatorCount > 0)
		{
			// Each sub-block is a length byte from 1 to 255, then that many bytes.
			os.write(accumulatorCount);
			os.write(accumulator, 0, accumulatorCount);
			accumulatorCount = 0;
		}
	}
}
