package datatype

/** A kind of data the privacy entries classify; each names itself with a string key. */
interface DataType {
    fun getDataType(): String
}
