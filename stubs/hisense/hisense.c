/*
 * Stand-in for the native protocol library "hisense" that
 * com.dorvadex.android.livehome.hisense.ProtocolNative loads: frames AT text for the appliance
 * Wi-Fi modules and takes their replies apart. Only the members the app calls: buildPara,
 * parsePara, getDeviceAddress.
 *
 * Frame, as uppercase hex text "F4F5...F4FB" (one byte = two hex digits):
 *   F4 F5 | FL | LEN | T A PT PA | DATA (LEN bytes, AT text) | SUM | F4 FB
 *   FL   high nibble = bits 8..11 of the data length, low nibble = kind:
 *        0 a command the app sends, 1 an appliance's answer, B a command the module gives back
 *        because the appliance did not answer (module keeps the original SUM).
 *   T A PT PA  the four numbers given to buildPara in that order (the callers give appliance
 *        type, appliance address, 0xFE, 1); an appliance answers with its own type and address
 *        first.
 *   SUM  sum of the bytes from FL to the end of DATA, modulo 256, taken with kind 0 or 1.
 * Text that is not a frame passes unchanged; module (XM...) and smart box (SBOX...) commands are
 * not framed.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char HEX[] = "0123456789ABCDEF";

static int hexval(char c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	return -1;
}

/* Decodes the whole text as hex into a new buffer; NULL when it is not even-length hex. */
static unsigned char *unhex(const char *s, size_t *n)
{
	size_t len = strlen(s);
	while (len > 0 && (s[len - 1] == '\r' || s[len - 1] == '\n'))
		len--;
	if (len < 4 || len % 2 != 0)
		return NULL;
	unsigned char *b = malloc(len / 2);
	for (size_t i = 0; i < len; i += 2) {
		int h = hexval(s[i]), l = hexval(s[i + 1]);
		if (h < 0 || l < 0) {
			free(b);
			return NULL;
		}
		b[i / 2] = (unsigned char) (h << 4 | l);
	}
	*n = len / 2;
	return b;
}

/*
 * Finds the first whole frame in b[0..n). Returns its offset and sets *total, or -1 when the
 * bytes do not start with a frame or it is cut short; -2 when the frame's sum is wrong.
 */
static long find_frame(const unsigned char *b, size_t n, size_t *total)
{
	if (n < 11 || b[0] != 0xF4 || b[1] != 0xF5)
		return -1;
	size_t len = ((size_t) (b[2] >> 4) << 8) | b[3];
	size_t t = len + 11;
	if (t > n || b[t - 2] != 0xF4 || b[t - 1] != 0xFB)
		return -1;
	unsigned sum = (b[2] & 0x0F) == 0x0B ? (b[2] & 0xF0) : b[2];
	for (size_t i = 3; i < 8 + len; i++)
		sum += b[i];
	*total = t;
	return (sum & 0xFF) == b[8 + len] ? 0 : -2;
}

JNIEXPORT jstring JNICALL Java_com_dorvadex_android_livehome_hisense_ProtocolNative_buildPara(
		JNIEnv *env, jclass cls, jstring packet, jint type, jint address, jint peerType,
		jint peerAddress)
{
	if (packet == NULL)
		return NULL;
	const char *text = (*env)->GetStringUTFChars(env, packet, NULL);
	size_t len = strlen(text);
	if (strncmp(text, "AT+", 3) != 0 || strncmp(text + 3, "XM", 2) == 0
			|| strncmp(text + 3, "SBOX", 4) == 0 || len > 0xFFF) {
		(*env)->ReleaseStringUTFChars(env, packet, text);
		return packet;
	}
	size_t total = len + 11;
	unsigned char *b = malloc(total);
	b[0] = 0xF4;
	b[1] = 0xF5;
	b[2] = (unsigned char) ((len >> 8) << 4);
	b[3] = (unsigned char) (len & 0xFF);
	b[4] = (unsigned char) type;
	b[5] = (unsigned char) address;
	b[6] = (unsigned char) peerType;
	b[7] = (unsigned char) peerAddress;
	memcpy(b + 8, text, len);
	unsigned sum = 0;
	for (size_t i = 2; i < 8 + len; i++)
		sum += b[i];
	b[8 + len] = (unsigned char) sum;
	b[9 + len] = 0xF4;
	b[10 + len] = 0xFB;
	(*env)->ReleaseStringUTFChars(env, packet, text);

	char *out = malloc(total * 2 + 3);
	for (size_t i = 0; i < total; i++) {
		out[2 * i] = HEX[b[i] >> 4];
		out[2 * i + 1] = HEX[b[i] & 0x0F];
	}
	strcpy(out + total * 2, "\r\n");
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	free(b);
	return r;
}

JNIEXPORT jstring JNICALL Java_com_dorvadex_android_livehome_hisense_ProtocolNative_parsePara(
		JNIEnv *env, jclass cls, jstring packet, jint type)
{
	if (packet == NULL)
		return NULL;
	const char *text = (*env)->GetStringUTFChars(env, packet, NULL);
	size_t n, total;
	unsigned char *b = unhex(text, &n);
	long at = b == NULL ? -1 : find_frame(b, n, &total);
	if (at == -1) {
		free(b);
		(*env)->ReleaseStringUTFChars(env, packet, text);
		return packet;
	}
	char *out;
	if (at == -2) {
		out = calloc(1, 1);
	} else if ((b[2] & 0x0F) == 0x0B) {
		const char *head = "+timeout:ERROR,";
		out = malloc(strlen(head) + total * 2 + 1);
		strcpy(out, head);
		memcpy(out + strlen(head), text, total * 2);
		out[strlen(head) + total * 2] = 0;
	} else {
		size_t len = total - 11;
		out = malloc(len + 1);
		memcpy(out, b + 8, len);
		out[len] = 0;
	}
	free(b);
	(*env)->ReleaseStringUTFChars(env, packet, text);
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}

JNIEXPORT jstring JNICALL Java_com_dorvadex_android_livehome_hisense_ProtocolNative_getDeviceAddress(
		JNIEnv *env, jclass cls, jstring packet)
{
	char out[8] = "";
	if (packet != NULL) {
		const char *text = (*env)->GetStringUTFChars(env, packet, NULL);
		size_t n, total;
		unsigned char *b = unhex(text, &n);
		if (b != NULL && find_frame(b, n, &total) == 0) {
			int a = b[5];
			int i = 0;
			if (a >= 100)
				out[i++] = (char) ('0' + a / 100);
			if (a >= 10)
				out[i++] = (char) ('0' + a / 10 % 10);
			out[i++] = (char) ('0' + a % 10);
			out[i] = 0;
		}
		free(b);
		(*env)->ReleaseStringUTFChars(env, packet, text);
	}
	return (*env)->NewStringUTF(env, out);
}
