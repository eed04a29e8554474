package at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery

class ContractImageItem(

    val url:String,
    val title:String,
    val description:String,
    val copyright:String

)
