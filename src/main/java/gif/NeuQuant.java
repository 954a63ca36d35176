package gif;

/**
 * State of the NeuQuant colour quantizer (a 256-neuron Kohonen network over B, G, R), which
 * GifEncoder.quantize trains and searches in place.
 */
public final class NeuQuant
{
	// sampling factor: 1 reads every pixel, 30 every thirtieth
	public int sampleFactor;
	public int alphaDecrement;
	public int pixelByteCount;
	public byte[] pixels;

	// each neuron holds B, G, R shifted left by 4, and slot 3 its original position
	public int[][] network = new int[256][4];
	// start position of the search for each green value
	public int[] netIndex = new int[256];
	public int[] bias = new int[256];
	public int[] frequency = new int[256];
	// neighbour move factors for each distance within the radius
	public int[] radiusPower = new int[32];

	public NeuQuant(byte[] pixels, int length, int sampleFactor)
	{
		this.pixels = pixels;
		this.pixelByteCount = length;
		this.sampleFactor = sampleFactor;
		for (int i = 0; i < 256; i++)
		{
			// The neurons start on the grey diagonal, spread evenly from black to white, each with
			// an equal share (65536 / 256) of the frequency.
			network[i][0] = network[i][1] = network[i][2] = (i << 12) / 256;
			frequency[i] = 65536 / 256;
			bias[i] = 0;
		}
	}
}
