/**
 * Parses a header from the static BitReader stream in strict read order, discarding several
 * fields: a flag picks 1 channel or a 4-bit value plus one (1 to 16), and each channel keeps two
 * 8-bit values.
 */
public class ToneHeader 
{
	int[] channelParams;
	int sharedIndex;
	int[] channelValues;
	int channelCount;

	ToneHeader() 
	{
		BitReader.readBits(16);
		this.channelCount = BitReader.readBit() != 0 ? BitReader.readBits(4) + 1 : 1;

		if (BitReader.readBit() != 0) 
		{
			BitReader.readBits(8);
		}

		BitReader.readBits(2);

		if (this.channelCount > 1) 
		{
			this.sharedIndex = BitReader.readBits(4);
		}

		this.channelValues = new int[this.channelCount];
		this.channelParams = new int[this.channelCount];

		for (int i = 0; i < this.channelCount; ++i) 
		{
			BitReader.readBits(8);
			this.channelValues[i] = BitReader.readBits(8);
			this.channelParams[i] = BitReader.readBits(8);
		}

	}
}
