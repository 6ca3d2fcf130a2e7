/*
 * Shows a titled onboarding video. onCreate reads a position, a title and a stopped flag from the
 * arguments. onCreateView builds the video URI and attaches the player. onResume and onPause drive
 * playback. The argument keys, URI parts and reflective class and method names are all built at
 * run time from key values, so none appears as a literal. Exceptions during view setup and resume
 * are swallowed, which leaves the video unset or the image still visible.
 */
package app.startup

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.binding.VideoPlayerViews
import app.ui.callbacks.PlayerPreparedListener as VideoPreparedListener

import com.belrelor.shopping.R

import java.lang.reflect.InvocationTargetException

class VideoOnBoardingFragment : Fragment() {

    /**
     * Set in onCreateView, and onResume and onPause rely on it being set by then.
     */
    lateinit var binding: VideoPlayerViews

    /**
     * When true, the first onResume skips starting the video and hiding the image.
     */
    @JvmField var wasStopped: Boolean = false
    /**
     * Set by onPause so that the next onResume seeks to 10 ms and restarts playback.
     */
    private var resumePending: Boolean = false
    /**
     * Set on the first onResume that reaches the check, so the start-and-hide sequence runs at
     * most once per instance.
     */
    private var playStarted: Boolean = false
    /**
     * Appended to the URI as text. Without arguments it stays null, and the URI then ends with the
     * text null.
     */
    private var savedPosition: Int? = null
    /**
     * Stays empty when the fragment has no arguments.
     */
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when there are no arguments, which leaves all four fields at their defaults.
        arguments?.let {
            // Decodes the key of the int argument.
            val intKeyBase = (SaltKey.value() xor 0x3b4c).toShort().toInt()
            val intKeyStep = (SaltKey.value() xor 0x56ef).toShort().toInt()
            // Sized by UTF-16 length, which is never less than the code-point count, so each code
            // point gets a slot.
            val intKeyChars = IntArray("".length)
            val intKeyReader = CodePointReader("")
            var intKeyLength = 0
            while (intKeyReader.hasNext()) {
                val codePoint = intKeyReader.next()
                val codec = CharCodec.of(codePoint)
                val mask = StringDecoder2.keyTable[intKeyLength % StringDecoder2.keyTable.size].toInt()
                intKeyChars[intKeyLength] =
                    codec.encode(((intKeyBase + intKeyBase + intKeyLength * intKeyStep) xor mask) + codec.decode(codePoint))
                intKeyLength++
            }
            // getInt returns 0 for an absent key, so once arguments exist savedPosition is never
            // null.
            savedPosition = it.getInt(String(intKeyChars, 0, intKeyLength))

            // Decodes the key of the string argument.
            val stringKeyBase = (ShiftKey.value() xor 0x3c5).toShort().toInt()
            // decodes to "title", the key SettingsFragmentFactory puts the caption under
            val stringKeyChars = IntArray(":;cz\u0016".length)
            val stringKeyReader = CodePointReader(":;cz\u0016")
            var stringKeyLength = 0
            while (stringKeyReader.hasNext()) {
                val codePoint = stringKeyReader.next()
                val codec = CharCodec.of(codePoint)
                val mask = StringDecoder2.keyTable[stringKeyLength % StringDecoder2.keyTable.size].toInt()
                stringKeyChars[stringKeyLength] =
                    codec.encode(codec.decode(codePoint) - ((stringKeyBase + stringKeyLength) xor mask))
                stringKeyLength++
            }
            // A missing value becomes the text null through toString rather than failing.
            title = it.getString(String(stringKeyChars, 0, stringKeyLength)).toString()

            // Falls back to false when the key is absent.
            wasStopped = it.getBoolean(
                DualKeyDecoder.decode(
                    "",
                    (SaltKey.value() xor 12155).toShort(),
                    (SaltKey.value() xor 0x8a2).toShort()
                ),
                false
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no parent, the root's layout params from the container are not applied.
        val view: View = inflater.inflate(R.layout.fragment_video_on_boarding, null, false)
        binding = VideoPlayerViews.bind(view)
        // The URI is this prefix, then the reflectively read value, then a decoded tail, then
        // savedPosition.
        val uriPrefix = StringDecoder2.decodeOffset("", (BlendKey.value() xor -10716).toShort())
        binding.titleText.text = title
        binding.videoView.apply {
            // Any failure in here, such as a missing class or method or a non-String value, is
            // caught and ignored, leaving the video view without a URI or listener. The title is
            // set before the try, so it still shows.
            try {
                val application = AppContextProvider.getApplication()
                // The value is read reflectively with encoded class and method names.
                val classNameBase = (SaltKey.value() xor 31131).toShort().toInt()
                val classNameChars = IntArray("".length)
                val classNameReader = CodePointReader("")
                var classNameLength = 0
                while (classNameReader.hasNext()) {
                    val codePoint = classNameReader.next()
                    val codec = CharCodec.of(codePoint)
                    // Each character is shifted up by 2*base plus index, with no keyTable mask
                    // applied.
                    classNameChars[classNameLength] =
                        codec.encode(classNameBase + classNameBase + classNameLength + codec.decode(codePoint))
                    classNameLength++
                }
                val targetClass = Class.forName(String(classNameChars, 0, classNameLength))
                // Empty arrays make the reflected call a no-argument method invoked on the
                // application object.
                val parameterTypes = arrayOfNulls<Class<*>>(0)
                val callArguments = arrayOfNulls<Any>(0)
                val methodName = DualKeyDecoder.decodeAlt(
                    "",
                    (MixKey.value() xor -9650).toShort(),
                    (MixKey.value() xor -12357).toShort()
                )
                val method = targetClass.getMethod(methodName, *parameterTypes)
                val value = try {
                    method.isAccessible = true
                    method.invoke(application, *callArguments)
                } catch (e: InvocationTargetException) {
                    // Rethrows the method's own exception instead of the wrapper, and the outer
                    // catch then absorbs it.
                    throw e.cause!!
                }
                // A null return appends the text null.
                val builder = StringBuilder(uriPrefix).append(value as String?)

                val tailBase = (MixKey.value() xor -23353).toShort().toInt()
                val tailChars = IntArray("".length)
                val tailReader = CodePointReader("")
                var tailLength = 0
                while (tailReader.hasNext()) {
                    val codePoint = tailReader.next()
                    val codec = CharCodec.of(codePoint)
                    // Subtracts 2*base plus index, the opposite direction of the class-name loop's
                    // shift.
                    tailChars[tailLength] = codec.encode(codec.decode(codePoint) - (tailBase + tailBase + tailLength))
                    tailLength++
                }
                setVideoURI(
                    Uri.parse(
                        builder.append(String(tailChars, 0, tailLength)).toString() + savedPosition
                    )
                )
                requestFocus()
                // The listener is given the fragment itself.
                setOnPreparedListener(VideoPreparedListener(this@VideoOnBoardingFragment))
            } catch (e: Exception) {
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        try {
            // After a pause, this rewinds to 10 ms and restarts before the first-start checks.
            if (resumePending) {
                resumePending = false
                binding.videoView.apply {
                    seekTo(10)
                    start()
                }
            }
            // Every resume after the first stops here.
            if (playStarted) return
            playStarted = true
            // A true stopped flag leaves the video unstarted and the image visible, and
            // playStarted is already set.
            if (wasStopped) return
            binding.videoView.start()
            // The no-argument Handler uses the current thread's looper, which in onResume is the
            // main thread.
            val handler = Handler()
            val hideBlock = Runnable { binding.imageView.visibility = View.GONE }
            // The delayed post is made reflectively with encoded class and method names.
            val targetClass = Class.forName(StringDecoder.decodeSingleKey("", (SeedKey.value() xor -10).toShort()))
            // Two parameter types, one class built from a decoded name and primitive long, which
            // match the arguments hideBlock and 100L.
            val parameterTypes = arrayOfNulls<Class<*>>(2)
            val typeBase = (ShiftKey.value() xor 30157).toShort().toInt()
            val typeOffset = (ShiftKey.value() xor 0x7338).toShort().toInt()
            val typeChars = IntArray("".length)
            val typeReader = CodePointReader("")
            var typeLength = 0
            while (typeReader.hasNext()) {
                val codePoint = typeReader.next()
                val codec = CharCodec.of(codePoint)
                // Each code point is shifted by base plus offset plus index, with no keyTable
                // mask.
                typeChars[typeLength] = codec.encode(typeBase + typeLength + codec.decode(codePoint) + typeOffset)
                typeLength++
            }
            parameterTypes[0] = Class.forName(String(typeChars, 0, typeLength))
            parameterTypes[1] = Long::class.javaPrimitiveType
            val callArguments = arrayOf<Any>(hideBlock, 100L)
            val methodName = StringDecoder2.decodeIndexed("", (SeedKey.value() xor -29641).toShort())
            val method = targetClass.getMethod(methodName, *parameterTypes)
            try {
                method.isAccessible = true
                method.invoke(handler, *callArguments)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Flags the next onResume to rewind and restart after this pause and rewind to 10 ms.
        resumePending = true
        binding.videoView.pause()
        binding.videoView.seekTo(10)
    }

    companion object {
        const val initialValue = 0
    }
}
