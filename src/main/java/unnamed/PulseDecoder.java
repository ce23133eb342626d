/*
 * Finds and decodes a data frame carried as timed pulses in 16-bit audio samples. containsSignal
 * tries two preamble detectors, one on raw samples and one on DC-corrected 44-sample windows.
 * decodeBytes then retries decodeFrame with strategies 0 to 5; each runs decodeSamples and checks
 * a trailing CRC-8. decodeSamples band-pass filters the newest stretch of audio to find where the
 * burst starts. Modes 0–2 turn pulse widths straight into bits; modes 3–5 first mark rising and
 * falling edges, then recover bits from the edge spacing. All timing is shared through the static
 * fields below, and the debug log through configureLogging.
 */
package unnamed;

import android.util.Log;

public final class PulseDecoder
{
	/**
	 * Pulse widths throughout are in samples. Java evaluates the derived fields below once, at
	 * class load, so assigning basePeriod later leaves doublePeriod (22), frameLength (88),
	 * halfPeriod (5) and blockSize unchanged.
	 */
	public static int basePeriod = 11;
	public static int doublePeriod = basePeriod * 2;
	public static int frameLength = doublePeriod * 4;
	public static int halfPeriod = basePeriod / 2;
	public static int blockSize = doublePeriod * 16 * 2;
	
	/**
	 * decodeSamples counts markerCount+1 rising edges (11) before it takes the edge spacing as
	 * data.
	 */
	public static int markerCount = 10;
	/**
	 * Caps recovered bits at 167*8 = 1336, which fits outBuf (1600 bits) and recvBuf (200 chars).
	 */
	public static int maxPayloadBytes = 167;
	public static float leadSeconds = 1.4F;
	/**
	 * The float product 1.4F*44100 rounds to 61740, so the onset search starts about 0.2 s into a
	 * full decode window.
	 */
	public static int leadSamples = (int)(leadSeconds*44100);
	/**
	 * A filtered sample's squared value must exceed this and also 40 times the measured noise
	 * energy to count as the start of a burst.
	 */
	public static int energyLimit = 1607500;
	
	private static boolean debugEnabled = false;
	private static String logTag = new String();
	
	/**
	 * CRC-8 with polynomial 0x07, zero start value and MSB first. For the single byte 0x01: seven
	 * shifts give 0x80, the eighth gives 0x100 ^ 0x07, and the result is 0x07. Bytes are
	 * sign-extended into the int, but the extra high bits only move upward and never reach the low
	 * eight bits, so the returned byte is unaffected.
	 */
	private static byte crc8(final byte[] crc8Data, final int dataLen)
	{
		int crc8 = 0;
		for(int i = 0; i < dataLen; i++)
		{
			crc8 = crc8 ^ crc8Data[i];
			
			for(int j = 0; j < 8; j++)
			{
				int sr7_bit = crc8 & 0x80;
				crc8 <<= 1;
				
				if(sr7_bit > 0)
					crc8 ^= 0x07;
			}
		}
		return (byte)crc8;
	}
	
	/**
	 * Bounds a fraction of a peak to 5000..20000. For example, 10000*0.2 = 2000 becomes 5000, and
	 * 50000*0.2 = 10000 stays 10000.
	 */
	private static int scaleAndClamp(final int value, final double factor)
	{
		int scaled = (int)(value * factor);
		if(scaled >= 20000)
			scaled = 20000;
		else if(scaled < 5000)
			scaled = 5000;
		return scaled;
	}
	
	/**
	 * Walks forward one half-wave at a time, looking alternately for a crossing of +threshold and
	 * of -threshold. The threshold is recomputed over each 88-sample frame. After 17 consecutive
	 * half-waves within 3 samples of basePeriod (8..14), it returns where that run began;
	 * otherwise it returns -1.
	 */
	public static int findPreamble(final short[] signal, final int start, final int end)
	{
		int index1 = start;
		int preambleCount = 0;
		int preamblePos = 0;
		boolean positive = true;
		
		while(index1 < end-frameLength)
		{
			int threshold = computeThreshold(signal, index1, frameLength+index1);
			int distance = zeroCrossingDistance(signal, index1, frameLength+index1, threshold,
					positive);
			positive = !positive;
			int deviation = basePeriod-distance;
			if(deviation < 0)
				deviation = -deviation;
			
			if(deviation < 4)
			{
				++preambleCount;
				if(preambleCount > 16)
					return preamblePos;
				
				if(1 == preambleCount)
					preamblePos = index1;
			}
			else
			{
				preambleCount = 0;
				preamblePos = 0;
			}
			
			// Each step starts from the crossing just found. A distance of 0 still makes progress,
			// because the next search is for the other polarity.
			index1 += distance;
		}
		
		return -1;
	}
	
	/**
	 * Returns the start i of the steepest rise across period samples whose end sample is above 500
	 * and is followed by five positive samples. If none is found, it returns end. It reads up to
	 * index end+3, so the array must extend that far.
	 */
	private static int findPeakOffset(final short[] signal, final int start, final int end, final int period)
	{
		int maxScore = 0;
		int peakIndex = end;
		
		for(int i = start; i < end-period; ++i)
		{
			if(signal[i+period-1] > 500 && signal[i+period-1]-signal[i] > maxScore &&
					signal[i+period] > 0 && signal[i+period+1] > 0 && signal[i+period+2] > 0 &&
					signal[i+period+3] > 0 && signal[i+period+4] > 0)
			{
				maxScore = signal[i+period-1]-signal[i];
				peakIndex = i;
			}
		}
		
		return peakIndex;
	}
	
	/**
	 * Returns how many samples from offset it takes to pass +threshold (or -threshold when
	 * positive is false). If the range never passes, it returns the full length end-offset.
	 */
	private static int zeroCrossingDistance(final short[] pulse, final int offset, final int end,
			final int threshold, final boolean positive)
	{
		int index;
		
		if(positive)
		{
			for(index = offset; index < end; ++index)
			{
				if(pulse[index] > threshold)
					return index-offset;
			}
		}
		else
		{
			final int negThreshold = -threshold;
			for(index = offset; index < end; ++index)
			{
				if(pulse[index] < negThreshold)
					return index-offset;
			}
		}
		
		return end-offset;
	}
	
	/**
	 * Measures one full cycle. The first half ends after five consecutive samples of the opposite
	 * sign. The scan stops at five consecutive samples of the original sign and steps back to the
	 * start of that run. For positive cycles the width is then refined at the steepest fall, and
	 * for negative cycles at the steepest rise, plus 2. A zero sample breaks a run.
	 */
	private static int measurePulseLength(final short[] signal, final int offset, final int end,
			boolean positive)
	{
		int index = offset;
		int zeroRun = 0;
		
		if(positive)
		{
			for(; index < end; ++index)
			{
				if(positive)
				{
					if(signal[index] < 0)
					{
						++zeroRun;
						if(zeroRun > 4)
						{
							zeroRun = 0;
							positive = !positive;
						}
					}
					else
						zeroRun = 0;
				}
				else if(signal[index] > 0)
				{
					++zeroRun;
					if(zeroRun > 4)
					{
						index -= 5;
						break;
					}
				}
				else
					zeroRun = 0;
			}
			
			// When no second sign change fits before end, the whole range is reported, which the
			// callers treat as a width too long to be data.
			if(end == index)
				return end-offset;
			
			// findTroughOffset returns its end when it finds nothing, so the result then becomes
			// index-offset+2.
			return findTroughOffset(signal, offset, index, 3)-offset+2;
		}
		
		for(; index < end; ++index)
		{
			if(!positive)
			{
				if(signal[index] > 0)
				{
					++zeroRun;
					if(zeroRun > 4)
					{
						zeroRun = 0;
						positive = !positive;
					}
				}
				else
					zeroRun = 0;
			}
			else if(signal[index] < 0)
			{
				++zeroRun;
				if(zeroRun > 4)
				{
					index -= 5;
					break;
				}
			}
			else
				zeroRun = 0;
		}
		
		if(end == index)
			return end-offset;
		
		return findPeakOffset(signal, offset, index, 3)-offset+2;
	}
	
	/**
	 * Strategy n selects decodeSamples mode n. Each attempt starts from a zeroed output, so bytes
	 * left over from a longer failed attempt cannot affect the CRC. The first attempt whose CRC
	 * over all bytes, including the trailing CRC byte, comes out zero wins; after six failures it
	 * returns 0.
	 */
	public static int decodeBytes(final short[] frame, final int preambleIdx, final byte[] output)
	{
		for(int attempt = 0; attempt < 6; ++attempt)
		{
			for(int i = 0; i < output.length; ++i)
				output[i] = 0;
			
			final int dataLen = decodeFrame(frame, preambleIdx, output, attempt);
			if(dataLen > 0 && crc8(output, dataLen) == 0)
				return dataLen;
		}
		
		return 0;
	}
	
	/**
	 * preambleIdx is passed on as the sample count, so only samples before it are decoded (the
	 * newest window ending there). Only byteCount[0] is filled.
	 */
	public static int decodeFrame(final short[] frame, final int preambleIdx, final byte[] decodedData,
			final int strategy)
	{
		int[] byteCount = new int[3];
		final char[] frameBytes = decodeSamples(frame, preambleIdx, strategy, 1, 1, byteCount);
		
		// A null result from decodeSamples leaves byteCount[0] at 0, so it returns here before
		// frameBytes is read.
		if(decodedData.length < byteCount[0]
				|| byteCount[0] < 1)
			return 0;
		
		int dataLen = byteCount[0];
		
		// Modes 0–2 store signed bytes as chars, so a negative byte arrives as 0xFFxx. The mask
		// recovers the original byte.
		for(int i = 0; i < dataLen; ++i)
			decodedData[i] = (byte)(frameBytes[i] & 0xFF);
		
		// the last byte carries the CRC of the preceding ones
		if(crc8(decodedData, dataLen-1) != decodedData[dataLen-1])
			return 0;
		
		return dataLen;
	}
	
	public static void logDebug(String message)
	{
		if(debugEnabled)
			Log.d(logTag, message);
	}
	
	/**
	 * When enabling, tag must be non-null; an empty tag is replaced by a default. When disabling,
	 * the tag is stored as given.
	 */
	public static void configureLogging(String tag, boolean enabled)
	{
		debugEnabled = enabled;
		
		if(enabled)
		{
			if(tag.length() < 1)
				tag = "gd-seed";
		}
		logTag = tag;
	}
	
	/**
	 * Centres the range on zero by subtracting the midpoint of the largest and smallest samples.
	 * Both extremes start at 0, so for max 8000 and min -2000 the offset is 3000, and the range
	 * becomes 5000..-5000. An all-positive window uses 0 as its minimum.
	 */
	public static void removeDcOffset(final short[] pulse, final int offset, final int end)
	{
		int pos = 0;
		int neg = 0;
		
		for(int i = offset; i < end; ++i)
			if(pulse[i] > pos)
				pos = pulse[i];
			else if(pulse[i] < neg)
				neg = pulse[i];
		
		final int dc = (pos+neg)/2;
		
		for(int i = offset; i < end; ++i)
			pulse[i] -= dc;
	}
	
	/**
	 * After a preamble is found, half-waves of 7..14 samples keep the scan in the preamble. The
	 * first half-wave of 15..26 samples, the longer start pulse, confirms the signal. Any other
	 * width drops back to searching for a new preamble. It returns false once no preamble remains.
	 */
	public static boolean hasStartSignal(final short[] data, int offset, final int end)
	{
		boolean searching = false;
		boolean positive = true;
		
		int index = offset;
		while(index < end-frameLength)
		{
			if(!searching)
			{
				int preambleIdx = findPreamble(data, index, end);
				
				if(preambleIdx >= 0)
				{
					logDebug("Detect Begin....");
					searching = true;
					index = preambleIdx;
				}
				else
					break;
			}
			
			final int threshold =
					computeThreshold(data, index, frameLength+index);
			final int distance =
					zeroCrossingDistance(data, index, frameLength+index, threshold, positive);
			positive = !positive;
			
			if(distance >= 1)
			{
				if(distance >= basePeriod-4)
				{
					// still inside the preamble
					if(distance < basePeriod+4)
					{
						index += distance;
						continue;
					}
					
					if(distance < doublePeriod+5)
						return true;
				}
				
				searching = false;
			}
			
			index += distance;
		}
		
		return false;
	}
	
	/**
	 * Modes 0, 1 and 2 return bytes directly from pulse widths, or null when no sync run is seen.
	 * Modes 3, 4 and 5 fill zeroCross with 1 (rising) or 2 (falling) marks and share the bit
	 * recovery below. Only result[0] is written.
	 */
	public static char[] decodeSamples(final short[] signal, final int signalLen, int mode,
			final int startStrategy, final int direction, int[] result)
	{
		final char[] recvBuf = new char[200];
		// Roughly 1.6 s of audio at 44100 Hz. A shorter input is used whole.
		int windowLen = (int)((leadSeconds+0.2)*44100.0);
		short[] pulse;
		
		// only the newest part of the recording is decoded
		if(signalLen > windowLen)
		{
			int refIdx = signalLen-windowLen;
			pulse = new short[windowLen];
			for(int k = 0; k < windowLen; k++)
				pulse[k] = signal[refIdx+k];
		}
		else
		{
			pulse = new short[signalLen];
			for(int k = 0; k < signalLen; k++)
				pulse[k] = signal[k];
			windowLen = signalLen;
		}
		
		byte[] zeroCross = new byte[windowLen];
		byte[] dirBuf = new byte[windowLen];
		byte[] outBuf = new byte[1600];
		
		for(int i = 0; i < 200; ++i)
			recvBuf[i] = 0;
		
		int[] sampleWide = new int[windowLen];
		double[] filtered = new double[windowLen];
		double[] energy = new double[windowLen];
		
		// fftLen is the running read position from here on. In a full window it starts
		// windowLen-leadSamples samples in, otherwise at 100.
		int fftLen = windowLen > leadSamples+100 ? windowLen-leadSamples : 100;
		final int sampleIdx = fftLen+700;
		int sampleEnd = sampleIdx+basePeriod*4*10;
		
		// band-pass filter the signal and look for the first burst well above the noise floor
		double noiseEnergy = 0.0D;
		for(int idx = fftLen+4; idx < windowLen; ++idx)
		{
			// Fourth-order recursive filter. It starts at fftLen+4 because it reads four samples
			// back; earlier filtered values stay zero.
			final double value = pulse[idx]*5.02414229943037e-05 - pulse[idx-2]*0.000100482845988607
					+ pulse[idx-4]*5.02414229943037e-05 - (filtered[idx-1]*-3.81946184925032
					+ filtered[idx-2]*5.62701536633424 - filtered[idx-3]*3.7811746503032
					+ filtered[idx-4]*0.980052508206337);
			filtered[idx] = value;
			energy[idx] = value*value;
			
			// Noise energy is the mean of the 440 filtered energies from fftLen+700 up to this
			// index. It is computed only when idx lands exactly on sampleEnd.
			if(idx == sampleEnd)
			{
				for(int i = sampleIdx; i < idx; ++i)
					noiseEnergy += energy[i];
				noiseEnergy /= sampleEnd-sampleIdx;
			}
			
			// At the first burst, the five samples before it are silenced and reading starts
			// there. Without a burst, fftLen keeps its initial value.
			if(idx > sampleEnd &&
					!(energy[idx] <= 40.0*noiseEnergy) && !(energy[idx] <= energyLimit))
			{
				for(int i = idx-5; i < idx; ++i)
					pulse[i] = 0;
				fftLen = idx;
				break;
			}
		}
		
		if(mode == 0 ||
				mode == 1 ||
				mode == 2)
		{
			final short[] frameWindow = new short[44];
			int matchCount = 0;
			boolean positive = true;
			
			// wait for a run of pulses close to the base period
			while(fftLen < pulse.length-frameLength*2)
			{
				// Mode 0 measures full cycles, mode 2 thresholds a DC-corrected 44-sample copy,
				// and mode 1 compares against a fraction of the local peak. The loop bound keeps
				// the 44-sample copy inside pulse.
				int width;
				if(mode == 0)
					width = measurePulseLength(pulse, fftLen, frameLength*2+fftLen, positive);
				else if(mode == 2)
				{
					System.arraycopy(pulse, fftLen, frameWindow, 0, 44);
					removeDcOffset(frameWindow, 0, 44);
					width = zeroCrossingDistance(frameWindow, 0, 44, computeThreshold(frameWindow, 0, 44),
							positive);
				}
				else
					width = measureCrossing(pulse, fftLen, estimateAmplitude(pulse, fftLen, frameLength, false),
							positive);
				positive = !positive;
				
				int deviation = width-basePeriod;
				if(deviation < 0)
					deviation = -deviation;
				
				if(deviation < 5)
					matchCount++;
				else
					matchCount = 0;
				
				// Six consecutive widths within 4 samples of basePeriod (7..15) count as sync. The
				// walk continues with the polarity that follows the sync run.
				if(matchCount > 5)
					break;
				
				fftLen += width;
			}
			
			if(matchCount < 5)
				return null;
			
			final char[] bytesOut = new char[1024];
			// Widths of 33 or more end the data; longWidth is 16, so 17..32 count as long. For
			// example, after sync shortCount is 1, so the next short emits the current bit. A pair
			// of shorts after that emits once. A long flips the bit and emits, and the short after
			// it emits again, because shortCount is already 2.
			final int maxWidth = basePeriod*3;
			final int longWidth = basePeriod+basePeriod/2;
			boolean polarity = !positive;
			int synced = 0;
			int byteCount = 0;
			int shortCount = 0;
			int bitValue = 0;
			byte currentByte = 0;
			int bitCount = 0;
			
			while(fftLen < pulse.length-maxWidth*2)
			{
				int width;
				if(mode == 0)
					width = measurePulseLength(pulse, fftLen, fftLen+maxWidth*2, polarity);
				else if(mode == 2)
				{
					System.arraycopy(pulse, fftLen, frameWindow, 0, 44);
					removeDcOffset(frameWindow, 0, 44);
					width = zeroCrossingDistance(frameWindow, 0, 44, computeThreshold(frameWindow, 0, 44),
							polarity);
				}
				else
					width = measureCrossing(pulse, fftLen, estimateAmplitude(pulse, fftLen, maxWidth, mode == 2),
							polarity);
				polarity = !polarity;
				
				if(width >= maxWidth)
					break;
				
				if(synced == 0)
				{
					// the first long pulse starts the data
					if(width > longWidth)
					{
						synced = 1;
						shortCount = 1;
						bitValue = 1;
					}
				}
				else
				{
					// a long pulse flips the bit, two short pulses repeat it
					boolean emitBit = true;
					if(width > longWidth)
					{
						bitValue = 1-bitValue;
						shortCount = 2;
					}
					else if(++shortCount < 2)
						emitBit = false;
					else
						shortCount = 0;
					
					if(emitBit)
					{
						// Bits shift in MSB first. Every eighth bit stores a byte, and a partial
						// byte at the end is dropped.
						currentByte = (byte)((byte)(currentByte << 1) | bitValue);
						bitCount++;
						if(bitCount > 7)
						{
							bytesOut[byteCount] = (char)currentByte;
							byteCount++;
							currentByte = 0;
							bitCount = 0;
						}
					}
				}
				
				fftLen += width;
			}
			
			result[0] = byteCount;
			return bytesOut;
		}
		else if(mode == 5)
		{
			// Hard-limits every sample to full scale, then flips isolated one- and two-sample
			// glitches to match their neighbours. A change between neighbours then marks an edge,
			// after which halfPeriod samples are skipped.
			for(int pos = fftLen; pos < windowLen; ++pos)
			{
				if(pulse[pos] >= 0)
					pulse[pos] = 32767;
				else
					pulse[pos] = -32768;
			}
			
			for(int pos = fftLen+1; pos < windowLen-1; ++pos)
				fixClipping(pulse, pos, 3);
			
			for(int pos = fftLen+1; pos < windowLen-2; ++pos)
				fixClipping(pulse, pos, 4);
			
			for(int pos = fftLen; pos < windowLen; ++pos)
			{
				if(pulse[pos] > pulse[pos-1])
				{
					zeroCross[pos] = 1;
				}
				else
				{
					if(pulse[pos-1] <= pulse[pos])
						continue;
					
					zeroCross[pos] = 2;
				}
				
				pos += halfPeriod-1;
			}
		}
		else if(mode == 4)
		{
			// Looks for peaks in the raw samples within 16 and 27 samples. Each step first
			// advances by basePeriod/3 = 3. A peakIndex of 0 means no peak of at least 5000 was
			// found, and a missing long peak ends the scan. Marks alternate 1, 2, 1, starting with
			// 1.
			final PeakFinder shortPeak = new PeakFinder();
			final PeakFinder longPeak = new PeakFinder();
			int lastMark = 0;
			
			for(int pos = fftLen; pos < windowLen-basePeriod*10; ++pos)
			{
				pos += basePeriod/3;
				shortPeak.findPeak(pulse, pos, (int)((double)basePeriod*1.5D));
				longPeak.findPeak(pulse, pos, (int)((double)basePeriod*2.5D));
				final int shortOffset = shortPeak.peakIndex;
				final int longOffset = longPeak.peakIndex;
				final int shortValue = shortPeak.peakValue;
				final int longValue = longPeak.peakValue;
				if(longOffset == 0)
					break;
				
				if(shortOffset == longOffset)
				{
					pos += shortOffset;
					if(lastMark == 1)
					{
						zeroCross[pos] = 2;
						lastMark = 2;
					}
					else
					{
						zeroCross[pos] = 1;
						lastMark = 1;
					}
				}
				else if(shortOffset > 0)
				{
					// The short peak is taken as noise, and the long one used, when it is under
					// 20000 and below 20% of either the long peak or the previous sample, each
					// clamped to 5000..20000. For example, a long peak of 30000 gives 6000, so a
					// short peak of 5500 loses.
					if(shortValue < 20000 && (shortValue < scaleAndClamp(longValue, 0.2D)
							|| shortValue < scaleAndClamp(pulse[pos-1], 0.2D)))
					{
						pos += longOffset;
						if(lastMark == 1)
						{
							zeroCross[pos] = 2;
							lastMark = 2;
						}
						else
						{
							zeroCross[pos] = 1;
							lastMark = 1;
						}
					}
					else
					{
						pos += shortOffset;
						if(lastMark == 1)
						{
							zeroCross[pos] = 2;
							lastMark = 2;
						}
						else
						{
							zeroCross[pos] = 1;
							lastMark = 1;
						}
					}
				}
				else if(longOffset > 0)
				{
					pos += longOffset;
					if(lastMark == 1)
					{
						zeroCross[pos] = 2;
						lastMark = 2;
					}
					else
					{
						zeroCross[pos] = 1;
						lastMark = 1;
					}
				}
			}
		}
		else if(mode == 3)
		{
			// Same peak choice as mode 4, but on the absolute sample-to-sample difference, with
			// 30% and 50% limits and no initial 3-sample advance.
			for(int pos = 1; pos < windowLen; ++pos)
			{
				sampleWide[pos] = Math.abs(pulse[pos] - pulse[pos-1]);
			}
			
			final PeakFinder shortPeak = new PeakFinder();
			final PeakFinder longPeak = new PeakFinder();
			int lastMark = 0;
			
			for(int pos = fftLen; pos < windowLen-basePeriod*10; ++pos)
			{
				shortPeak.findPeak(sampleWide, pos, (int)((double)basePeriod*1.5D));
				longPeak.findPeak(sampleWide, pos, (int)((double)basePeriod*2.5D));
				final int shortOffset = shortPeak.peakIndex;
				final int longOffset = longPeak.peakIndex;
				final int shortValue = shortPeak.peakValue;
				final int longValue = longPeak.peakValue;
				if(longOffset == 0)
					break;
				
				if(shortOffset == longOffset)
				{
					pos += shortOffset;
					if(lastMark != 1)
					{
						zeroCross[pos] = 1;
						lastMark = 1;
					}
					else
					{
						zeroCross[pos] = 2;
						lastMark = 2;
					}
				}
				else if(shortOffset > 0)
				{
					if(shortValue < 20000 && (shortValue < scaleAndClamp(longValue, 0.3D)
							|| shortValue < scaleAndClamp(sampleWide[pos-1], 0.5D)))
					{
						pos += longOffset;
						if(lastMark != 1)
						{
							zeroCross[pos] = 1;
							lastMark = 1;
						}
						else
						{
							zeroCross[pos] = 2;
							lastMark = 2;
						}
					}
					else
					{
						pos += shortOffset;
						if(lastMark != 1)
						{
							zeroCross[pos] = 1;
							lastMark = 1;
						}
						else
						{
							zeroCross[pos] = 2;
							lastMark = 2;
						}
					}
				}
				else if(longOffset > 0)
				{
					pos += longOffset;
					if(lastMark != 1)
					{
						zeroCross[pos] = 1;
						lastMark = 1;
					}
					else
					{
						zeroCross[pos] = 2;
						lastMark = 2;
					}
				}
			}
		}
		
		// After the loop, prevEdge is the 11th rising edge. If fewer are found, it is the first
		// one, or 0 when there are none.
		int markerEdges = 0;
		int prevEdge = 0;
		
		// skip the marker edges in front of the data
		for(; fftLen < windowLen; ++fftLen)
		{
			if(zeroCross[fftLen] == 1)
				markerEdges++;
			
			if(markerEdges == 1 && prevEdge == 0)
				prevEdge = fftLen;
			else if(markerEdges == markerCount+1)
			{
				final int markerPeriod = (fftLen-prevEdge)/markerCount;
				prevEdge = fftLen;
				break;
			}
		}
		
		// period is doublePeriod = 22, giving limits of 16.5, 27.5, 38.5 and 55 samples. dirBuf
		// labels edges 1 or 2, alternating from lastDir. The label pattern depends on gap
		// (distance from the last edge) and span (distance to the next edge, searched from 5 to 87
		// samples ahead).
		final int period = doublePeriod;
		dirBuf[prevEdge] = 1;
		int dataIdx = prevEdge+1;
		int lastEdge = prevEdge;
		int lastDir = 1;
		
		for(int pos = dataIdx; pos < windowLen-frameLength; ++pos)
		{
			if(zeroCross[pos] != 0)
			{
				final int gap = pos-lastEdge;
				int nextEdge;
				
				// nextEdge stops at the first mark, or at pos+88 when none is found.
				for(nextEdge = halfPeriod+pos; nextEdge < frameLength+pos &&
						zeroCross[nextEdge] == 0; ++nextEdge)
				{
					;
				}
				
				final int span = nextEdge-pos;
				// A span of at least 27.5 is taken as the end of the data. The final labels are
				// written and labelling stops.
				if(span >= period*1.25D)
				{
					if(gap < period*0.75D)
					{
						if(lastDir == 1)
						{
							dirBuf[pos] = 2;
							dirBuf[pos+gap] = 1;
							break;
						}
						
						if(lastDir == 2)
						{
							dirBuf[pos] = 1;
							dirBuf[pos+gap] = 2;
						}
						break;
					}
					
					if(lastDir == 1)
					{
						dirBuf[lastEdge+gap/2] = 2;
						dirBuf[pos] = 1;
						break;
					}
					
					if(lastDir == 2)
					{
						dirBuf[lastEdge+gap/2] = 1;
						dirBuf[pos] = 2;
					}
					break;
				}
				
				// Example: with edges 11 apart, gap+span is 22, which is under 27.5. Both edges
				// get labels and the scan jumps to the second. With edges 22 apart, the total is
				// 44, so the midpoint of the gap and pos get opposite labels.
				final double total = gap+span;
				if(total < period*1.25D)
				{
					if(lastDir == 1)
					{
						dirBuf[pos] = 2;
						dirBuf[nextEdge] = 1;
					}
					else if(lastDir == 2)
					{
						dirBuf[pos] = 1;
						dirBuf[nextEdge] = 2;
					}
					
					pos = nextEdge;
					lastEdge = pos;
				}
				else
				{
					// In 27.5..38.5, a longer gap labels its midpoint. A longer span labels only
					// pos, and only this case changes lastDir.
					if(total >= period*1.25D && total < period*1.75D)
					{
						if(gap >= span)
						{
							if(lastDir == 1)
							{
								dirBuf[lastEdge+gap/2] = 2;
								dirBuf[pos] = 1;
							}
							else if(lastDir == 2)
							{
								dirBuf[lastEdge+gap/2] = 1;
								dirBuf[pos] = 2;
							}
						}
						else if(lastDir == 1)
						{
							dirBuf[pos] = 2;
							lastDir = 2;
						}
						else if(lastDir == 2)
						{
							dirBuf[pos] = 1;
							lastDir = 1;
						}
					}
					else
					{
						// The condition is true for totals of 55 or more, which end labelling. A
						// total in 38.5..55 falls through to label the gap's midpoint and pos.
						if(!(total >= 1.75D*period) || !(total < period*2.5D))
						{
							if(total >= 2.5D*period)
							{
								final double gapLen = gap;
								if(gapLen < period*0.75D)
								{
									if(lastDir == 1)
									{
										dirBuf[pos] = 2;
										dirBuf[pos+gap] = 1;
										break;
									}
									
									if(lastDir == 2)
									{
										dirBuf[pos] = 1;
										dirBuf[pos+gap] = 2;
									}
									break;
								}
								
								if(gapLen < period*1.25D)
								{
									if(lastDir == 1)
									{
										dirBuf[lastEdge+gap/2] = 2;
										dirBuf[pos] = 1;
										break;
									}
									
									if(lastDir == 2)
									{
										dirBuf[lastEdge+gap/2] = 1;
										dirBuf[pos] = 2;
									}
								}
							}
							
							break;
						}
						
						if(lastDir == 1)
						{
							dirBuf[lastEdge+gap/2] = 2;
							dirBuf[pos] = 1;
						}
						else if(lastDir == 2)
						{
							dirBuf[lastEdge+gap/2] = 1;
							dirBuf[pos] = 2;
						}
					}
					
					lastEdge = pos;
					pos = nextEdge-1;
				}
			}
		}
		
		// find the first long gap; the edge after it tells how bits are coded
		int dataStart;
		int zeroLevel;
		byte dataDir;
		while(true)
		{
			if(dataIdx >= windowLen-frameLength)
			{
				dataStart = 0;
				zeroLevel = 2;
				dataDir = 0;
				break;
			}
			
			// dataStart becomes the edge after the first gap+span of at least 27.5. Its label
			// selects which positions carry bits, and a falling edge there makes falling edges
			// read as 0. If no such edge exists, dataStart is 0, dataDir is 0 and zeroLevel is 2.
			if(zeroCross[dataIdx] != 0)
			{
				final int gap = dataIdx-prevEdge;
				
				for(dataStart = halfPeriod+dataIdx; dataStart < frameLength+dataIdx &&
						zeroCross[dataStart] == 0; ++dataStart)
				{
					;
				}
				
				if((double)(gap+(dataStart-dataIdx)) >= (double)period*1.25D)
				{
					dataDir = dirBuf[dataStart];
					
					if(zeroCross[dataStart] == 2)
					{
						zeroLevel = 1;
					}
					else
					{
						zeroLevel = 2;
					}
					break;
				}
				
				prevEdge = dataIdx;
				dataIdx = dataStart-1;
			}
			
			++dataIdx;
		}
		
		// At each position labelled dataDir, a mark equal to zeroLevel gives 0 and any other mark
		// value gives 1. It then skips halfPeriod samples and stops at 1336 bits.
		int bitCount = 0;
		for(int pos = dataStart+1; pos < windowLen; ++pos)
		{
			if(dirBuf[pos] == dataDir)
			{
				if(zeroCross[pos] == zeroLevel)
				{
					if(bitCount < 1600)
					{
						outBuf[bitCount++] = 0;
						
						if(bitCount == maxPayloadBytes*8)
							break;
					}
				}
				else if(bitCount < 1600)
				{
					outBuf[bitCount++] = 1;
					
					if(bitCount == maxPayloadBytes*8)
						break;
				}
				
				pos += halfPeriod-1;
			}
		}
		
		// pack the bits MSB first, whole bytes only
		int mask = 128;
		// Rounds down to whole bytes; for example, 45 bits give 40, which is 5 bytes.
		final int bitTotal = bitCount/8*8;
		
		int byteCount = 0;
		int byteIdx = 0;
		
		for(int i = 0; i < bitTotal; ++i)
		{
			if(mask == 128)
				byteCount++;
			
			if(outBuf[i] > 0)
				recvBuf[byteIdx] = (char)(recvBuf[byteIdx] | mask);
			mask >>= 1;
			if(mask == 0)
			{
				byteIdx++;
				mask = 128;
			}
		}
		
		result[0] = byteCount;
		return recvBuf;
	}
	
	/**
	 * Same run test as findPreamble, but each half-wave is measured in a DC-corrected copy of the
	 * 44 samples at n, with the threshold taken from that copy. The loop bound keeps the copy
	 * inside signal when end is within it.
	 */
	public static int findNegativePreamble(final short[] signal, final int offset, final int end)
	{
		int preambleCount = 0;
		int preamblePos = 0;
		boolean positive = true;
		final short[] window = new short[44];
		
		int distance;
		for(int n = offset; n < end-frameLength; n += distance)
		{
			System.arraycopy(signal, n, window, 0, 44);
			removeDcOffset(window, 0, 44);
			final int threshold = computeThreshold(window, 0, 44);
			distance = zeroCrossingDistance(window, 0, 44, threshold, positive);
			positive = !positive;
			int deviation = basePeriod-distance;
			if(deviation < 0)
				deviation = -deviation;
			
			if(deviation < 4)
			{
				++preambleCount;
				if(preambleCount > 16)
					return preamblePos;
				
				if(1 == preambleCount)
					preamblePos = n;
			}
			else
			{
				preambleCount = 0;
				preamblePos = 0;
			}
		}
		
		return -1;
		
	}
	
	/**
	 * Mirror of findPeakOffset. It picks the steepest fall to a sample below -500 that is followed
	 * by five negative samples, and returns searchEnd when there is none.
	 */
	private static int findTroughOffset(final short[] signal, final int searchStart, final int searchEnd,
			final int period)
	{
		int maxScore = 0;
		int troughIndex = searchEnd;
		
		for(int i = searchStart; i < searchEnd-period; ++i)
		{
			if(signal[i+period-1] < -500 &&
					signal[i]-signal[i+period-1] > maxScore &&
					signal[i+period] < 0 && signal[i+period+1] < 0 &&
					signal[i+period+2] < 0 && signal[i+period+3] < 0 &&
					signal[i+period+4] < 0)
			{
				maxScore = signal[i]-signal[i+period-1];
				troughIndex = i;
			}
		}
		
		return troughIndex;
	}
	
	/**
	 * The sign of the first sample fixes the half-wave, which ends at the first sample of the
	 * other sign; zeros do not end it. The positive flag only selects the fraction returned: a
	 * peak of 9000 gives 4500 when true and 6000 when false.
	 */
	private static int estimateAmplitude(final short[] pulse, final int offset, final int length,
			boolean positive)
	{
		int peakSum = 0;
		boolean inPeak = false;
		int idx;
		
		int absSample;
		
		// largest magnitude within the first half wave
		if(positive)
		{
			if(pulse[offset] > 0)
				inPeak = true;
			
			for(idx = 0; idx < length; ++idx)
			{
				absSample = pulse[idx+offset];
				if(inPeak && absSample < 0 || !inPeak && absSample > 0)
					break;
				
				if(absSample < 0)
					absSample = -absSample;
				
				if(peakSum < absSample)
					peakSum = absSample;
			}
			
			return peakSum/2;
		}
		
		if(pulse[offset] > 0)
			inPeak = true;
		
		for(idx = 0; idx < length; ++idx)
		{
			if(inPeak && pulse[idx+offset] < 0 || !inPeak && pulse[idx+offset] > 0)
				break;
			
			absSample = pulse[idx+offset];
			if(absSample < 0)
				absSample = -absSample;
			
			if(peakSum < absSample)
				peakSum = absSample;
		}
		
		return peakSum*2/3;
	}
	
	/**
	 * Expects hard-limited samples and reads position-1 through position+size-2. Sizes other than
	 * 3 and 4 change nothing. Example for size 3: -32768, 32767, -32768 turns the middle sample
	 * into -32768.
	 */
	private static void fixClipping(final short[] buffer, final int position, final int size)
	{
		if(size < 3)
			return;
		
		if(size == 3)
		{
			if(buffer[position-1] <= -32768 && buffer[position] >= 32767 &&
					buffer[position+1] <= -32768)
			{
				buffer[position] = -32768;
				return;
			}
			
			if(buffer[position-1] >= 32767 && buffer[position] <= -32768 &&
					buffer[position+1] >= 32767)
				buffer[position] = 32767;
		}
		else if(size == 4)
		{
			if(buffer[position-1] <= -32768 && buffer[position] >= 32767 &&
					buffer[position+1] >= 32767 && buffer[position+2] <= -32768)
			{
				buffer[position] = -32768;
				buffer[position+1] = -32768;
				return;
			}
			
			if(buffer[position-1] >= 32767 && buffer[position] <= -32768 &&
					buffer[position+1] <= -32768 && buffer[position+2] >= 32767)
			{
				buffer[position] = 32767;
				buffer[position+1] = 32767;
			}
		}
		
	}
	
	/**
	 * Mirror of hasStartSignal using findNegativePreamble and DC-corrected 44-sample windows. The
	 * continue still advances currentPos by distance through the loop update.
	 */
	public static boolean hasNegativeStartSignal(final short[] samples, int offset, final int endIdx)
	{
		boolean yBest = false;
		boolean positive = true;
		
		int currentPos;
		int distance;
		for(currentPos = offset; currentPos < endIdx-frameLength; currentPos += distance)
		{
			int preamblePos;
			if(!yBest)
			{
				preamblePos = findNegativePreamble(samples, currentPos, endIdx);
				if(preamblePos >= 0)
				{
					yBest = true;
					currentPos = preamblePos;
				}
				else
					return false;
			}
			
			final short[] window = new short[44];
			System.arraycopy(samples, currentPos, window, 0, 44);
			removeDcOffset(window, 0, 44);
			final int yNew = computeThreshold(window, 0, 44);
			distance = zeroCrossingDistance(window, 0, 44, yNew, positive);
			positive = !positive;
			
			if(distance >= 1)
			{
				if(distance >= basePeriod-4)
				{
					// still inside the preamble
					if(distance < basePeriod+4)
						continue;
					
					if(distance < doublePeriod+5)
						return true;
				}
				
				yBest = false;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns two thirds of the mean absolute sample, or 500 when that mean is 500 or less or the
	 * range is empty. For example, a mean of 3000 gives 2000 and a mean of 300 gives 500. A mean
	 * of 600 gives 400, so 500 is not a floor on the result.
	 */
	private static int computeThreshold(final short[] pulse, final int offset, final int end)
	{
		int threshold;
		
		if(end > offset)
		{
			int magnitude = 0;
			
			for(int idx = offset; idx < end; ++idx)
				if(pulse[idx] > 0)
				{
					magnitude += pulse[idx];
				}
				else
				{
					magnitude += -pulse[idx];
				}
			threshold = magnitude/(end-offset);
		}
		else
		{
			threshold = 500;
		}
		
		if(threshold > 500)
			return threshold*2/3;
		
		return 500;
	}
	
	/**
	 * Like zeroCrossingDistance, but it scans to the end of the array instead of a given end.
	 */
	private static int measureCrossing(final short[] pulse, final int offset, final int threshold,
			final boolean positive)
	{
		int index;
		
		if(positive)
		{
			for(index = offset; index < pulse.length; ++index)
			{
				if(pulse[index] > threshold)
				{
					return index-offset;
				}
			}
		}
		else
		{
			for(index = offset; index < pulse.length; ++index)
			{
				if(pulse[index] < -threshold)
				{
					return index-offset;
				}
			}
		}
		
		return pulse.length-offset;
	}
	
	/**
	 * The raw-sample detector runs first; the DC-corrected one is tried only when it fails.
	 */
	public static boolean containsSignal(final short[] samples, final int offset, final int endIdx)
	{
		if(hasStartSignal(samples, offset, endIdx))
			return true;
		
		return hasNegativeStartSignal(samples, offset, endIdx);
		
	}
	
	/**
	 * Steps through 50-sample windows, alternating polarity. A window whose first threshold
	 * crossing comes after sample 45, or never (reported as 50), counts as the end pulse, so a
	 * near-silent stretch returns true.
	 */
	public static boolean hasEndPulse(final short[] samples, final int offset, final int end)
	{
		boolean positive = true;
		
		int crossing;
		for(int pos = offset; pos < end-50; pos += crossing)
		{
			crossing = computeThreshold(samples, pos, pos+50);
			crossing = zeroCrossingDistance(samples, pos, pos+50, crossing, positive);
			positive = !positive;
			
			if(crossing > 45)
			{
				logDebug("EndPulse ++++:"+crossing);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Holds the result of the most recent findPeak call. peakIndex is relative to offset and is 0
	 * when no peak is found; peakValue is then 5000.
	 */
	static class PeakFinder
	{
		int peakIndex = 0;
		int peakValue = 0;
		
		public PeakFinder()
		{
		}
		
		/**
		 * A candidate must be at least 5000 and at least the best so far, at least each of the
		 * three samples before it, and above each of the three after it. A later equal peak
		 * therefore replaces an earlier one. The search covers offset+5 up to offset+len-1 and
		 * reads up to offset+len+2.
		 */
		public void findPeak(final int[] signal, final int offset, final int len)
		{
			int bestValue = 5000;
			int bestIndex = offset;
			
			for(int position = halfPeriod+offset; position < offset+len; ++position)
			{
				if(signal[position] >= bestValue && signal[position] >= signal[position-1] &&
						signal[position] >= signal[position-2] &&
						signal[position] >= signal[position-3] &&
						signal[position] > signal[position+1] &&
						signal[position] > signal[position+2] &&
						signal[position] > signal[position+3])
				{
					bestValue = signal[position];
					bestIndex = position;
				}
			}
			
			this.peakIndex = bestIndex-offset;
			this.peakValue = bestValue;
		}
		
		/**
		 * Same search on short samples, used by mode 4 on raw audio.
		 */
		public void findPeak(final short[] signal, final int offset, final int len)
		{
			short bestValue = 5000;
			int bestIndex = offset;
			
			for(int position = halfPeriod+offset; position < offset+len; ++position)
			{
				if(signal[position] >= bestValue && signal[position] >= signal[position-1] &&
						signal[position] >= signal[position-2] &&
						signal[position] >= signal[position-3] &&
						signal[position] > signal[position+1] &&
						signal[position] > signal[position+2] &&
						signal[position] > signal[position+3])
				{
					bestValue = signal[position];
					bestIndex = position;
				}
			}
			
			this.peakIndex = bestIndex-offset;
			this.peakValue = bestValue;
		}
	}
}
