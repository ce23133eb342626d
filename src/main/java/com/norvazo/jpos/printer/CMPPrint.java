/*
 * Integer constants used by the printer classes: result codes, alignment and bitmap modes, status
 * bit masks, CPCL text-style bits, barcode symbol identifiers and HRI positions.
 */
package com.norvazo.jpos.printer;

public interface CMPPrint {
	/**
	 * Error values pair up (1 and 2 each appear twice), so a code's meaning depends on which
	 * operation reported it.
	 */
	public static final int CMP_CHECKSUM_ERROR = 1;
	public static final int CMP_TIMEOUT_ERROR  = 2;
	public static final int CMP_CREATE_ERROR   = 1;
	public static final int CMP_NOT_OPENED     = 2;
	/**
	 * printCheck and printerCheck return one of these two; the detailed status is read afterwards
	 * through status().
	 */
	public static final int CMP_SUCCESS     = 0;
	public static final int CMP_FAIL     = -1;

	public static final int CMP_ALIGNMENT_LEFT   = 0;
	public static final int CMP_ALIGNMENT_CENTER = 1;
	public static final int CMP_ALIGNMENT_RIGHT  = 2;
	public static final int CMP_BITMAP_NORMAL           = 0;
	public static final int CMP_BITMAP_WIDTH_DOUBLE     = 1;
	public static final int CMP_BITMAP_HEIGHT_DOUBLE    = 2;
	public static final int CMP_BITMAP_WIDTH_HEIGHT_DOUBLE = 3;

	// [COMMON] Dithering modes
	public static final int CMP_BITMAP_NO_DITHER       = 0;
	public static final int CMP_BITMAP_ERROR_DIFFUSION = 1;
	public static final int CMP_BITMAP_ORDERED_DITHER  = 2;

	// [COMMON] Status
	public static final int CMP_STS_NORMAL = 0;
	/**
	 * Single-bit masks; CPCLPrinter.printCheck ORs CMP_STS_PAPER_EMPTY (0x20) and
	 * CMP_STS_COVER_OPEN (0x10) into its value, so these masks can be tested against it as well.
	 */
	public static final int CMP_STS_BUSY = 0x1;
	public static final int CMP_STS_COVER_OPEN = 0x10;
	public static final int CMP_STS_MSR_READ = 0x40;
	public static final int CMP_STS_PRINTEROFF = 0x80;
	public static final int CMP_STS_CPCL_NORMAL = 0;
	/**
	 * CPCL masks sit in the low nibble, the same four bits printCheck keeps from the reply byte.
	 */
	public static final int CMP_STS_CPCL_PAPER_EMPTY      = 0x2;
	public static final int CMP_STS_CPCL_BATTERY_LOW      = 0x8;
	public static final int CMP_STS_CPCL_COVER_OPEN      = 0x4;
	public static final int CMP_STS_CPCL_BUSY     = 0x1;
	public static final int CMP_STS_PAPER_EMPTY      = 0x20;
	public static final int CMP_STS_BATTERY_LOW      = 0x8;

	// [CPCL] Constants for text settings
	public static final int CMP_FNT_DEFAULT          = 0;
	public static final int CMP_FNT_FONTB            = 1;
	public static final int CMP_FNT_BOLD             = 8;
	public static final int CMP_FNT_UNDERLINE        = 128;
	/**
	 * Widths occupy the high nibble and heights the low nibble, so one of each is ORed into a
	 * single byte: CMP_TXT_2WIDTH | CMP_TXT_3HEIGHT gives 0x12, the form printText passes to
	 * GS_EXCLAMATION.
	 */
	public static final int CMP_TXT_1WIDTH           = 0x00;
	public static final int CMP_TXT_2WIDTH           = 0x10;
	public static final int CMP_TXT_3WIDTH           = 0x20;
	public static final int CMP_TXT_4WIDTH           = 0x30;
	public static final int CMP_TXT_5WIDTH           = 0x40;
	public static final int CMP_TXT_6WIDTH           = 0x50;
	public static final int CMP_TXT_7WIDTH           = 0x60;
	public static final int CMP_TXT_8WIDTH           = 0x70;
	public static final int CMP_TXT_1HEIGHT          = 0x00;
	public static final int CMP_TXT_2HEIGHT          = 0x01;
	public static final int CMP_TXT_3HEIGHT          = 0x02;
	public static final int CMP_TXT_4HEIGHT          = 0x03;
	public static final int CMP_TXT_5HEIGHT          = 0x04;
	public static final int CMP_TXT_6HEIGHT          = 0x05;
	public static final int CMP_TXT_7HEIGHT          = 0x06;
	public static final int CMP_TXT_8HEIGHT          = 0x07;
	// [CPCL] 1D BarCode Symbols
	public static final int CMP_BCS_UPCA     = 0x65;
	public static final int CMP_BCS_UPCE     = 0x66;
	public static final int CMP_BCS_EAN8     = 0x67;
	public static final int CMP_BCS_EAN13     = 0x68;
	public static final int CMP_BCS_JAN8    = 0x69;
	public static final int CMP_BCS_JAN13     = 0x6A;
	public static final int CMP_BCS_ITF     = 0x6B;
	public static final int CMP_BCS_Codabar    = 0x6C;
	public static final int CMP_BCS_Code39     = 0x6D;
	public static final int CMP_BCS_Code93     = 0x6E;
	public static final int CMP_BCS_Code128      = 0x6F;
	// [CPCL] HRI Positions
	public static final int CMP_HRI_TEXT_NONE  = 0;
	public static final int CMP_HRI_TEXT_ABOVE = 1;
	public static final int CMP_HRI_TEXT_BELOW = 2;
}
