package com.sg.welleza.api.crypto.pbe.mode;

import com.sg.welleza.api.crypto.pbe.engine.BlockCipher;

/**
 * CFB variant used by OpenPGP: the first resynchronization happens after block size + 2 bytes,
 * later ones every block size bytes after that.
 */
class ModeOpenpgpCFB
		extends ModeCFB
{
	private final long	extraCrankCount;

	ModeOpenpgpCFB(BlockCipher cipher)
	{
		super(cipher);
		// First-crank set to 10, rather than 8, for block size 8...
		extraCrankCount = CIPHER_BLOCK_SIZE + 2;
	}

	@Override
	protected boolean needCrank()
	{
		boolean rs = true;
		// With block size 8, cranks fall at byteCount 10, then 18, 26 and onward; up to 10,
		// super's rule or reaching 10 decides.
		if (byteCount > extraCrankCount)
		{
			if ((byteCount - 2) % CIPHER_BLOCK_SIZE != 0)
				rs = false;
		}
		else if (!super.needCrank())
		{
			if (byteCount != extraCrankCount)
				rs = false;
		}
		return rs;
	}
}
